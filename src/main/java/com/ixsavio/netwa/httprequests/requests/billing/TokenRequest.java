/*
 * Client for POST restore, which answers with a VerifyResponse.
 */
package com.ixsavio.netwa.httprequests.requests.billing;

import com.ixsavio.netwa.httprequests.models.verify.VerifyResponse;
import com.ixsavio.netwa.httprequests.rest.client.ServiceClient;
import com.ixsavio.netwa.httprequests.service.RequestService;

import retrofit2.Call;

/**
 * Restores the purchases that a RestoreRequest names.
 */
public class TokenRequest extends ServiceClient<VerifyResponse> {

    @Override
    public Call<VerifyResponse> createCall(RequestService service) {
        // service must be non-null; its map is sent as the body, unchanged.
        return apiClient.restore(service.getParameters());
    }
}
