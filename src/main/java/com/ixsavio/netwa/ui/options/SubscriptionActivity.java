/*
 * Shows the subscription status and the plans that can be bought, and runs the buy and restore
 * flows. Loading runs fetchSubscription and then loadStatus. The first fills SubscriptionStore and
 * the header; the second builds the plan list, installs the warning-aware tap handler and
 * refreshes the expiry. A plan tap either opens a link or starts buySubscription, which chains
 * sign-in, purchase, server verification and confirmation. restorePurchases chains sign-in, a
 * product query, a server restore and confirmation of each product, and both flows end in
 * applySubscription or handleBillingError.
 */
package com.ixsavio.netwa.ui.options;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import com.ixsavio.netwa.R;
import com.ixsavio.netwa.async.asyncui.AsyncActivity;
import com.ixsavio.netwa.async.tasks.VerifyTask;
import com.ixsavio.netwa.billing.BillingManager;
import com.ixsavio.netwa.billing.PurchaseHistory;
import com.ixsavio.netwa.billing.PurchaseInfo;
import com.ixsavio.netwa.billing.client.api.SkuDetails;
import com.ixsavio.netwa.billing.errors.BillingMessageError;
import com.ixsavio.netwa.billing.errors.ConnectionError;
import com.ixsavio.netwa.billing.errors.SignInCanceledError;
import com.ixsavio.netwa.billing.errors.SignInError;
import com.ixsavio.netwa.helpers.SubscriptionStore;
import com.ixsavio.netwa.helpers.ToolbarHelper;
import com.ixsavio.netwa.httprequests.callbacks.RequestCallback;
import com.ixsavio.netwa.httprequests.models.plans.PlansResponse;
import com.ixsavio.netwa.httprequests.models.plans.WarningInfo;
import com.ixsavio.netwa.httprequests.models.subscription.SubscriptionResponse;
import com.ixsavio.netwa.httprequests.models.verify.VerifiedSubscription;
import com.ixsavio.netwa.httprequests.models.verify.VerifyResponse;
import com.ixsavio.netwa.httprequests.requests.SubscriptionRequest;
import com.ixsavio.netwa.httprequests.requests.billing.StatusRequest;
import com.ixsavio.netwa.httprequests.requests.billing.TokenRequest;
import com.ixsavio.netwa.httprequests.restore.RestoreRequest;
import com.ixsavio.netwa.ui.common.DebouncedClickListener;
import com.ixsavio.netwa.ui.common.listeners.ReloadListener;
import com.ixsavio.netwa.ui.common.loading.LoadingHost;
import com.ixsavio.netwa.ui.common.loading.LoadingSwitcher;
import com.ixsavio.netwa.ui.help.navigation.HelpNavigator;
import com.ixsavio.netwa.ui.options.plans.Plan;
import com.ixsavio.netwa.ui.options.plans.PlansAdapter;
import com.ixsavio.netwa.ui.options.status.StatusFormatter;
import com.ixsavio.netwa.ui.options.status.SubscriptionTime;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

@SuppressLint("Registered")
public class SubscriptionActivity extends AsyncActivity implements LoadingHost
{
    /**
     * The view fields are bound in SubscriptionActivity_.onViewChanged after setContentView; the
     * helper, request and manager fields are set in its injectFields before onCreate.
     */
    Toolbar toolbar;


    ImageView backButton;

    TextView subscriptionStatus;

    TextView subscriptionUntil;

    TextView subscriptionTitle;


    RecyclerView subscriptionsList;


    ToolbarHelper toolbarHelper;

    SubscriptionStore subscriptionStore;

    StatusFormatter statusFormatter;



    StatusRequest statusRequest;

    RestoreRequest restoreRequest;

    SubscriptionRequest subscriptionRequest;



    BillingManager billingManager;


    TokenRequest tokenRequest;


    LoadingSwitcher viewSwitcher;

    GoogleAccountManager accountManager;

    HelpNavigator helpNavigator;




    /**
     * Created in setupList; it must exist before the loadStatus callback calls showPlans and
     * applyWarnings.
     */
    private PlansAdapter adapter;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Time in ms of the last accepted plan tap, read and written only by the tap handler installed
     * in confirmPurchase.
     */
    long lastClickTime = 0;



    private PublishSubject<Object> pendingSubject = PublishSubject.create();
    private PublishSubject<Object> resultSubject = PublishSubject.create();



    public static Intent newIntent(Context context)
    {
        // Targets SubscriptionActivity_ rather than this class, because that subclass injects the
        // fields and binds the views this class relies on.
        return new Intent(context, SubscriptionActivity_.class);
    }


    @Override
    public ReloadListener createListener()
    {
        // A reload reruns the whole load chain from fetchSubscription; cancel does nothing.
        return new ReloadListener() {
            @Override
            public void onReload()
            {
                fetchSubscription();
            }

            @Override
            public void onCancel()
            {
            }
        };

    }

    /**
     * Uses the MyAlertDialogStyle theme when the warning is styled. The negative button has no
     * listener, so it only dismisses, while the positive button runs the given action. The
     * returned dialog is already showing.
     */
    private AlertDialog showWarningDialog(WarningInfo info, DialogInterface.OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = info.isStyled()
                ? new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                : new AlertDialog.Builder(this);

        AlertDialog dialog = builder.create();

        dialog.setTitle(info.getTitle());

        dialog.setMessage(info.getMessage());

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, info.getNegativeText(), (DialogInterface.OnClickListener) null);

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, info.getPositiveText(), onClickListener);

        dialog.show();

        return dialog;
    }



    /**
     * flatMapSingle subscribes to one confirmPurchase per SKU. The Completable completes once all
     * of them succeed, fails on the first error, and completes at once for an empty list.
     */
    private Completable confirmPurchases(List<SkuDetails> skus)
    {
        return Completable.fromObservable(Observable.fromIterable(skus)
                .flatMapSingle(sku -> billingManager.confirmPurchase(sku.getSku(), sku.getToken())));
    }

    /**
     * A result of 0 picks the restored title and message, and any other value picks the bought
     * ones. The fixed English locale and the dd.MM.yy pattern give a two-digit day, month and year
     * joined by dots, and that string is inserted into the message.
     */
    private void showPurchaseResult(int result, long untilInMillis)
    {
        Locale locale = new Locale("en");
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy", locale);

        Date date = new Date();
        date.setTime(untilInMillis);

        String dateString = formatter.format(date);


        String title;
        if(result == 0)
        {
            title = getString(R.string.subscription_restored_title);
        }
        else
        {
            title = getString(R.string.subscription_bought_title);
        }



        String message;
        if(result == 0)
        {
            message = getString(R.string.subscription_restored_message, dateString);
        }
        else
        {
            message = getString(R.string.subscription_bought_message, dateString);
        }


        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show();

    }


    private void setupHelpIcon(WarningInfo info)
    {
        View view = findViewById(R.id.helpIcon);

        // DebouncedClickListener drops taps closer than 500 ms to the previous one; the help
        // screen shows the helper warning's title and message.
        view.setOnClickListener(new DebouncedClickListener(500L) {
            @Override
            public void onDebouncedClick(View v)
            {
                helpNavigator.showHelp(true,true,0, info.getTitle(), info.getMessage());
            }
        });

    }

    private void showPlans(PlansResponse status)
    {

        // Each item becomes a Plan whose title and target come from its link when isLink is true,
        // otherwise from its purchase. toSortedList sorts by ascending order, so orders 3, 1, 2
        // come out as 1, 2, 3. blockingGet returns at once because fromIterable emits
        // synchronously.
        List<Plan> plans = Observable
                .fromIterable(status.getPlans())
                .map(item -> new Plan.Builder()
                        .withOrder(item.getOrder())
                        .withLink(item.isLink())
                        .withTitle(item.isLink() ? item.getLink().getTitle() : item.getPurchase().getTitle())
                        .withTarget(item.isLink() ? item.getLink().getTarget() : item.getPurchase().getTarget()).build())
                .toSortedList((item1, item2) -> Integer.compare(item1.getOrder(), item2.getOrder()))
                .blockingGet();

        adapter.setItems(plans);
    }

    /**
     * Link plans open their target through ACTION_VIEW; any other plan uses its target as the SKU
     * id to buy.
     */
    private void handleItemAction(Plan plan)
    {
        if(plan.isLink())
        {
            openUrl(plan.getTarget());
        }
        else
        {
            buySubscription(plan.getTarget());
        }
    }

    private void openUrl(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }



    /**
     * Identity transformer used with compose; it hands each Single back unchanged as a
     * SingleSource.
     */
    private <T> SingleSource<T> unwrapSingle(Single<T> single)
    {
        return single;
    }


    private Single<VerifyResponse> restoreWithAccount(GoogleSignInAccount account, List<SkuDetails> skus)
    {

        // Turns the callback request into a Single. restoreRequest is prepared with the account's
        // ID token and the SKUs, and tokenRequest gets its callback, before the task runs both, so
        // the task sees them. On failure a plain Throwable is emitted, and handleBillingError only
        // logs it because it matches none of its error types.
        return Single.create(emitter ->  {
                    restoreRequest.prepare(account.getIdToken(), skus);
                    tokenRequest.setCallback(new RequestCallback<VerifyResponse>(SubscriptionActivity.this) {
                        @Override
                        protected void onFailure()
                        {
                            emitter.onError(new Throwable("Restore request sending error"));
                        }

                        @Override
                        protected void onSuccess(VerifyResponse response)
                        {
                            emitter.onSuccess(response);
                        }
                    });

                    taskRunner.execute(new VerifyTask(tokenRequest, restoreRequest));
                }
        );
    }

    private void confirmPurchase(WarningInfo info)
    {
        // Replaces the adapter's tap listener each time loadStatus succeeds, so the handler
        // captures the latest warning.
        adapter.setOnItemClickListener(plan -> {

            // ignore taps that follow the previous one within 500 ms
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }



            // Only accepted taps update this. With taps at 1000, 1300 and 1600 ms, the second
            // comes 300 ms after 1000 and is dropped; the third comes 600 ms after 1000 and is
            // accepted.
            lastClickTime = System.currentTimeMillis();

            // the warning is skipped when disabled or when it only applies to a first purchase
            if(!info.isEnabled() || (info.isFirstPurchaseOnly() && !PurchaseHistory.isFirstPurchase(SubscriptionActivity.this)))
            {
                handleItemAction(plan);
                return;
            }

            // The positive button performs the plan action; the negative one only closes the
            // dialog.
            showWarningDialog(info, (dialog, which) -> handleItemAction(plan)).show();

        });
    }


    private void applyStatus(PlansResponse status)
    {
        // Overwrites the expiry that fetchSubscription stored with the one from the plans
        // response, then redraws the header from the store.
        subscriptionStore.setExpiresAt(status.getSubscription().getExpiresAt());
        updateHeader();
    }



    private void buySubscription(String skuId)
    {
        // Each step starts only after the previous one succeeds: sign-in, purchase of skuId,
        // server verification with the purchase token and the account's ID token, then
        // confirmation of the purchase. The verify response is passed through to applySubscription
        // with 1, meaning a purchase. An error at any step skips the rest and goes to
        // handleBillingError. doFinally signs the account out when the sign-in Single ends or is
        // disposed.
        addDisposable(accountManager.signIn()

                .compose(this::<GoogleSignInAccount>unwrapSingle)


                .doFinally(this::signOut)

                .flatMap(account -> billingManager.purchase(skuId)

                        .compose(this::<SkuDetails>unwrapSingle)


                        .flatMap(details -> billingManager.verifyPurchase(skuId, details.getToken(), account.getIdToken())

                                .compose(this::<VerifyResponse>unwrapSingle)

                                .flatMap(verifyResp -> billingManager.confirmPurchase(skuId, details.getToken())

                                        .compose(this::<PurchaseInfo>unwrapSingle)
                                        .flatMap(purchaseInfo -> Single.just(verifyResp)))))
                .subscribe(response -> applySubscription(response.getSubscription(), 1),
                        this::handleBillingError));
    }


    private void applyWarnings(PlansResponse status)
    {
        // Reads the warningBeforePurchase and helper entries from the warnings map and passes them
        // unchanged to confirmPurchase and setupHelpIcon.
        WarningInfo warning = status.getWarnings().get("warningBeforePurchase");
        setupHelpIcon(status.getWarnings().get("helper"));
        confirmPurchase(warning);
    }

    private void fetchSubscription()
    {
        // On success the spinner stays up, because loadStatus shows it again and hides it when the
        // plans arrive.
        showLoading();


        subscriptionRequest.setCallback(new RequestCallback<SubscriptionResponse>(SubscriptionActivity.this) {
            @Override
            protected void onFailure()
            {
            }

            @Override
            protected void onSuccess(SubscriptionResponse result)
            {
                // The store and header are updated before loadStatus, so the header shows the
                // fetched subscription while the plans load.
                subscriptionStore.update(result);


                updateHeader();
                loadStatus();
            }
        }.bind(this));

        taskRunner.execute(new VerifyTask(subscriptionRequest));


    }

    private AlertDialog.Builder createDialogBuilder()
    {
        // Shared by showAlert and showMessage: the OK button only dismisses.
        return new AlertDialog.Builder(this).setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
    }

    protected void onRestoreClicked()
    {
        restorePurchases();
    }

    void onBackClicked()
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Applied after the default back handling so the exit uses the slide animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void showHelpScreen()
    {
        helpNavigator.showScreens(500, new String[]{"WHY_SUBSCRIPTION"});
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Landscape turns the help navigator off; nothing in this method turns it back on for
        // portrait.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            helpNavigator.setActive(false);
        }
    }

    protected void setupToolbar()
    {
        toolbarHelper.attach(toolbar).init();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        helpNavigator.setActive(false);
        // Disposing the composite stops the pending sign-in, billing and sign-out chains from
        // calling back into the destroyed activity.
        disposables.dispose();
    }

    void signOut()
    {
        addDisposable(accountManager.signOut().subscribe());
    }

    void logoutFromBilling()
    {
        disposables.add(billingManager.disconnect().subscribe());
    }



    void showAlert(int header, int message)
    {
        createDialogBuilder()
                .setTitle(header)
                .setMessage(message)
                .create()
                .show();
    }

    /**
     * purchased is 0 for a restore and 1 for a purchase. expiresAt is in seconds, so 1,700,000,000
     * becomes 1,700,000,000,000 ms; the 1000L keeps the product in long arithmetic.
     */
    void applySubscription(VerifiedSubscription result, int purchased)
    {
        // The store is updated first because updateHeader reads the subscription from it.
        subscriptionStore.setExpiresAt(result.getExpiresAt());

        updateHeader();
        showPurchaseResult(purchased, result.getExpiresAt() * 1000L);
    }


    void showMessage(String header, String message)
    {
        createDialogBuilder()
                .setTitle(header)
                .setMessage(message)
                .create()
                .show();
    }


    void handleBillingError(Throwable throwable)
    {
        Timber.tag("Billing").e(throwable);

        // The cancel check comes before the SignInError check. Any throwable that matches none of
        // these types is only logged, with no dialog.
        if(throwable instanceof SignInCanceledError)
        {
            showAlert(R.string.billing_error_auth_canceled_header, R.string.billing_error_auth_canceled_message);
        }
        else if(throwable instanceof SignInError)
        {
            showAlert(R.string.billing_error_auth_header, R.string.billing_error_auth_message);
        }
        else if(throwable instanceof ConnectionError)
        {
            showAlert(R.string.billing_error_connection_header, R.string.billing_error_connection_message);
        }
        else if(throwable instanceof BillingMessageError)
        {
            BillingMessageError error = ((BillingMessageError) throwable);

            // This error type builds its own title and message with this activity as context.
            showMessage(error.getTitle(this), error.getMessage(this));
        }
    }

    @Override
    public void onRefresh()
    {

    }

    void connectBilling()
    {
        // Connection failures show the same dialogs as the buy and restore flows.
        addDisposable(billingManager.connectCompletable()
                .doOnError(this::handleBillingError)
                .subscribe());
    }

    protected void initState()
    {
        // When the store is already loaded, the plans and header come straight from it and the
        // subscription request is skipped; otherwise fetchSubscription chains into loadStatus.
        if(!subscriptionStore.isLoaded())
        {
            fetchSubscription();
        }
        else
        {
            loadStatus();
            updateHeader();

        }
    }

    protected void setupList()
    {
        adapter = new PlansAdapter();
        subscriptionsList.setAdapter(adapter);
        subscriptionsList.setLayoutManager(new LinearLayoutManager(this));
    }


    protected void updateHeader()
    {
        // One SubscriptionTime supplies the text, the colour and the inactive state from the
        // stored subscription, and all three labels get the same colour.
        SubscriptionTime time = new SubscriptionTime(subscriptionStore.getSubscription());

        subscriptionStatus.setText(time.getText());

        int color = time.getColor();

        subscriptionTitle.setTextColor(color);
        subscriptionUntil.setTextColor(color);
        subscriptionStatus.setTextColor(color);

        // This only hides the until label; no branch here makes it visible again.
        if(time.isInactive())
        {
            subscriptionUntil.setVisibility(View.GONE);
        }
    }

    protected void loadStatus()
    {
        showLoading();

        // On failure only the spinner is hidden, and the previous list and tap handler stay in
        // place. On success the plans, the warning handler, the help icon and the header are all
        // updated before the spinner goes away.
        statusRequest.setCallback(new RequestCallback<PlansResponse>(SubscriptionActivity.this) {
            @Override
            protected void onFailure()
            {
                hideLoading();
            }

            @Override
            protected void onSuccess(PlansResponse status)
            {
                showPlans(status);
                applyWarnings(status);
                applyStatus(status);
                hideLoading();
            }
        });

        taskRunner.execute(new VerifyTask(statusRequest, restoreRequest));
    }






    private void restorePurchases()
    {
        // Restore chain: sign-in, product query, server restore with that product list, then
        // confirmation of every product; after that the restore response goes to applySubscription
        // with 0. A failing step skips the rest and reaches handleBillingError, and the account is
        // signed out when the sign-in Single ends.
        addDisposable(accountManager.signIn()
                .doFinally(this::signOut)
                .flatMap(account -> billingManager.queryProducts()
                        .flatMap(list -> restoreWithAccount(account, list)
                                .flatMap(r -> confirmPurchases(list)
                                        .andThen(Single.just(r)))))
                .subscribe(response -> applySubscription(response.getSubscription(), 0),
                        this::handleBillingError));
    }

    public void showLoading()
    {
        // Shows loadingPlaceholder in place of subscriptionRootView through the switcher;
        // hideLoading calls the switcher's hide.
        viewSwitcher.show(R.id.loadingPlaceholder, R.id.subscriptionRootView);
    }

    public void hideLoading()
    {
        viewSwitcher.hide();
    }
}
