/*
 * Builds the verify client as an anonymous ServiceClient and gives it an ApiClient before
 * returning it.
 */
package com.ixsavio.netwa.httprequests.rest.client;

import android.content.Context;

import com.ixsavio.netwa.httprequests.models.verify.VerifyResponse;
import com.ixsavio.netwa.httprequests.retrofit.RetrofitFactory;
import com.ixsavio.netwa.httprequests.service.RequestService;

import retrofit2.Call;

public class ServiceFactory {

    /**
     * The client that verifies a purchase with the server.
     */
    public static ServiceClient<VerifyResponse> create(Context context) {
        ServiceClient<VerifyResponse> client = new ServiceClient<VerifyResponse>() {
            @Override
            public Call<VerifyResponse> createCall(RequestService service) {
                // service must be non-null; its map, as filled by setParameters, is the body.
                return apiClient.verify(service.getParameters());
            }
        };
        // Set after the object is built; a createCall made before this line would find apiClient
        // null.
        client.apiClient = RetrofitFactory.create(context);
        return client;
    }
}
