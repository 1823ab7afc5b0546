/*
 * Wraps one Retrofit call so that it runs on a background thread and reports back on the main
 * thread. The constructor fixes the callback and builds the call, run executes the call
 * synchronously and posts the result, and cancel both aborts the HTTP call and stops any later
 * delivery.
 */
package com.ixsavio.netwa.async.tasks;

import android.os.Handler;
import android.os.Looper;

import com.ixsavio.netwa.httprequests.callbacks.RequestCallback;
import com.ixsavio.netwa.httprequests.rest.client.ServiceClient;
import com.ixsavio.netwa.httprequests.service.RequestService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import timber.log.Timber;

/**
 * One request of a ServiceClient, with the parameters of a RequestService. run() sends it on the
 * calling thread; the parsed answer goes to the callback's onSuccess, and an I/O error or a
 * non-2xx answer to its onFailure, both on the main thread.
 */
public class VerifyTask implements Runnable {

    private final RequestCallback callback;
    private final Call call;
    /**
     * Volatile because cancel runs on a different thread from run, and the posted check reads the
     * flag on the main thread.
     */
    private volatile boolean cancelled = false;

    public VerifyTask(ServiceClient client) {
        this(client, null);
    }

    /**
     * The callback and the request are taken now, so a later setCallback on the same client does
     * not change who hears this answer.
     */
    public VerifyTask(ServiceClient client, RequestService service) {
        callback = client.getCallback();
        call = client.createCall(service);
    }

    /**
     * Decides whether TaskRunner registers the task under the "cancelable" executor id.
     */
    public boolean isCancelable() {
        return callback.isCancelable();
    }

    public void cancel() {
        cancelled = true;
        // Cancelling the Retrofit call makes a running execute end with an IOException, which
        // leads to the posted block; the flag makes that block return before it delivers anything.
        call.cancel();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        Response response = null;
        try {
            // Blocks this thread until the response arrives, so run must not be called on the main
            // thread.
            response = call.execute();
        } catch (IOException e) {
            Timber.tag("Request").w(e);
        }
        // Copied into a final local so that the lambda can capture it.
        final Response answer = response;
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked on the main thread at delivery time, so a cancel that lands after the
            // response arrived still silences the callback.
            if (cancelled) {
                return;
            }
            // answer is null after an I/O error; a 404, for example, gives a non-null answer that
            // is not successful, and both cases go to deliverFailure.
            if (answer != null && answer.isSuccessful()) {
                callback.deliverSuccess(answer.body());
            } else {
                callback.deliverFailure();
            }
        });
    }
}
