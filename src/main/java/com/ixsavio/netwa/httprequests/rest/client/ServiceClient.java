/*
 * Pairs a request with its listener: subclasses build the Retrofit call from a parameter holder.
 * VerifyTask reads the callback and builds the call once, when the task is constructed.
 */
package com.ixsavio.netwa.httprequests.rest.client;

import com.ixsavio.netwa.httprequests.callbacks.RequestCallback;
import com.ixsavio.netwa.httprequests.retrofit.ApiClient;
import com.ixsavio.netwa.httprequests.service.RequestService;

import retrofit2.Call;

/**
 * A request to the app's server that VerifyTask sends; setCallback chooses who hears the answer.
 */
public abstract class ServiceClient<T> {

    /**
     * Set right after construction by the generated subclasses or by ServiceFactory; createCall
     * uses it.
     */
    protected ApiClient apiClient;

    /**
     * Null until setCallback; replacing it affects only tasks built afterwards.
     */
    private RequestCallback<T> callback;

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
    }

    public RequestCallback<T> getCallback() {
        return callback;
    }

    /**
     * The call to send, with the parameters of service; requests that send none take null.
     */
    public abstract Call<T> createCall(RequestService service);
}
