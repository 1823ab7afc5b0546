/*
 * Builds a BillingManager wired to Android: create(Context) runs the constructor, which stores the
 * context and calls init(). init reads the license key string resource and builds the Retrofit,
 * REST, task-runner and request-service objects from that context. It takes the context as the
 * activity when it is one, and only then calls buildClient(), which hands that activity to the
 * billing client builder.
 */
package com.ixsavio.netwa.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ixsavio.netwa.R;
import com.ixsavio.netwa.async.TaskRunnerFactory;
import com.ixsavio.netwa.httprequests.rest.client.ServiceFactory;
import com.ixsavio.netwa.httprequests.retrofit.RetrofitFactory;
import com.ixsavio.netwa.httprequests.service.RequestServiceFactory;

public final class AndroidBillingManager extends BillingManager {

    private Context context;

    private AndroidBillingManager(Context context) {
        super();
        // super() leaves the injected fields null until init() below fills them.
        this.context = context;
        init();
    }

    public static AndroidBillingManager create(Context context) {
        return new AndroidBillingManager(context);
    }

    /**
     * Only fills fields and builds the client.
     */
    private void init() {

        String TAG = "BillingManager_";

        this.google_play_license_key = this.context.getResources().getString(R.string.google_play_license_key);

        this.retrofitClient = RetrofitFactory.create(this.context);
        this.restClient = ServiceFactory.create(this.context);
        this.taskRunner = TaskRunnerFactory.create(this.context);
        this.requestService = RequestServiceFactory.create(this.context);

        // Only an Activity context fills activity; any other context leaves it null and logs a
        // warning under the BillingManager_ tag.
        if (this.context instanceof Activity) {
            this.activity = (Activity) this.context;
        } else {
            Log.w(TAG,
                    "Due to Context class "
                            + this.context.getClass().getSimpleName()
                            + ", the @RootContext Activity won't be populated");
        }
        // This runs last because buildClient passes activity to the builder, so activity must
        // already be set.
        buildClient();
    }
}
