/*
 * Supplies SubscriptionActivity's dependencies and views. onCreate installs this activity's
 * notifier, injects the helper, request and manager fields, calls the parent onCreate, restores
 * the previous notifier and sets the layout. setContentView then notifies onViewChanged, which
 * binds views and click listeners and runs the setup steps in a fixed order. applySubscription,
 * showLoading and hideLoading are routed through UiThreadExecutor. IntentBuilder starts this
 * activity from a support fragment, a framework fragment, an activity or a plain context.
 */
package com.ixsavio.netwa.ui.options;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavio.netwa.R;
import com.ixsavio.netwa.async.TaskRunnerFactory;
import com.ixsavio.netwa.billing.AndroidBillingManager;
import com.ixsavio.netwa.helpers.SubscriptionStore_;
import com.ixsavio.netwa.helpers.ToolbarHelper_;
import com.ixsavio.netwa.httprequests.models.verify.VerifiedSubscription;
import com.ixsavio.netwa.httprequests.requests.SubscriptionRequest_;
import com.ixsavio.netwa.httprequests.requests.billing.StatusRequest_;
import com.ixsavio.netwa.httprequests.requests.billing.TokenRequest_;
import com.ixsavio.netwa.httprequests.restore.RestoreRequest_;
import com.ixsavio.netwa.ui.common.loading.LoadingSwitcher_;
import com.ixsavio.netwa.ui.help.navigation.HelpNavigator_;
import com.ixsavio.netwa.ui.options.status.StatusFormatter_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class SubscriptionActivity_ extends SubscriptionActivity
        implements HasViews, OnViewChangedListener
{
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private void injectFields(Bundle savedInstanceState)
    {
        // Registers with whichever notifier is current, which onCreate has just swapped to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        taskRunner = TaskRunnerFactory.create(this);
        toolbarHelper = ToolbarHelper_.getInstance(this);
        subscriptionStore = SubscriptionStore_.getInstance(this);
        statusFormatter = StatusFormatter_.getInstance(this);
        statusRequest = StatusRequest_.getInstance(this);
        restoreRequest = RestoreRequest_.getInstance(this);
        subscriptionRequest = SubscriptionRequest_.getInstance(this);
        billingManager = AndroidBillingManager.create(this);
        tokenRequest = TokenRequest_.getInstance(this);
        viewSwitcher = LoadingSwitcher_.getInstance(this);
        accountManager = ContextAccountManager.create(this);
        helpNavigator = HelpNavigator_.getInstance(this);
        // Billing is disconnected here, before connectBilling runs from onViewChanged.
        logoutFromBilling();
    }

    @Override
    public <T extends View >T internalFindViewById(int id)
    {
        // Unchecked cast to the caller's type; a view of the wrong type fails with
        // ClassCastException at the explicit cast in onViewChanged.
        return ((T)(findViewById(id)));
    }

    /**
     * Runs the base applySubscription inside a Runnable handed to
     * UiThreadExecutor.runTask. showLoading and hideLoading are wrapped the same way.
     */
    @Override
    void applySubscription(final VerifiedSubscription result, final int purchased)
    {
        Runnable _not_async_ = new Runnable() {
            @Override
            public void run()
            {
                SubscriptionActivity_.super.applySubscription(result, purchased);
            }
        }
        ;
        // Passes the task with an empty id and zero delay, so callers on any thread have their
        // view changes run on the UI thread.
        UiThreadExecutor.runTask("", _not_async_, 0);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.subscriptionToolbar));
        backButton = ((ImageView) hasViews.internalFindViewById(R.id.backButton));
        subscriptionStatus = ((TextView) hasViews.internalFindViewById(R.id.subscriptionStatus));
        subscriptionUntil = ((TextView) hasViews.internalFindViewById(R.id.subscriptionUntil));
        subscriptionTitle = ((TextView) hasViews.internalFindViewById(R.id.subscriptionTitle));
        subscriptionsList = ((RecyclerView) hasViews.internalFindViewById(R.id.subscriptionsList));
        View view_restoreSubscriptionBtn = hasViews.internalFindViewById(R.id.restoreSubscriptionBtn);
        // The null checks let a layout without the restore button or the back button still load.
        if (view_restoreSubscriptionBtn!= null) {
            view_restoreSubscriptionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    SubscriptionActivity_.this.onRestoreClicked();
                }
            }
            );
        }
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    SubscriptionActivity_.this.onBackClicked();
                }
            }
            );
        }
        // Order matters: views and the toolbar are bound first, setupList creates the adapter
        // before initState starts requests whose callbacks fill it, and billing connects last.
        showHelpScreen();
        setupToolbar();
        setupList();
        initState();
        connectBilling();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The swap makes registerOnViewChangedListener in injectFields target
        // onViewChangedNotifier_; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after injection, so every field is set when the setContentView override triggers
        // onViewChanged.
        setContentView(R.layout.activity_subscription);
    }

    @Override
    public void showLoading()
    {
        Runnable _not_async_ = new Runnable() {
            @Override
            public void run()
            {
                SubscriptionActivity_.super.showLoading();
            }
        }
        ;
        UiThreadExecutor.runTask("", _not_async_, 0);
    }

    @Override
    public void hideLoading()
    {
        Runnable _not_async_ = new Runnable() {
            @Override
            public void run()
            {
                SubscriptionActivity_.super.hideLoading();
            }
        }
        ;
        UiThreadExecutor.runTask("", _not_async_, 0);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Notifies after super so the new views can be found.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public SubscriptionActivity_()
    {
    }

    public static SubscriptionActivity_.IntentBuilder builder(Context context)
    {
        return new SubscriptionActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<SubscriptionActivity_.IntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder(Context context)
        {
            super(context, SubscriptionActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // A support fragment is tried first, then a framework fragment, then an Activity
            // context. A plain context falls back to startActivity, which ignores requestCode, so
            // no result comes back. The support-fragment call does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
