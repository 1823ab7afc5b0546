/*
 * Client for POST status, which answers with a PlansResponse.
 */
package com.ixsavio.netwa.httprequests.requests.billing;

import com.ixsavio.netwa.httprequests.models.plans.PlansResponse;
import com.ixsavio.netwa.httprequests.rest.client.ServiceClient;
import com.ixsavio.netwa.httprequests.service.RequestService;

import retrofit2.Call;

/**
 * The plans, the warnings and the subscription.
 */
public class StatusRequest extends ServiceClient<PlansResponse> {

    @Override
    public Call<PlansResponse> createCall(RequestService service) {
        // service must be non-null; its whole parameter map becomes the JSON body.
        return apiClient.getStatus(service.getParameters());
    }
}
