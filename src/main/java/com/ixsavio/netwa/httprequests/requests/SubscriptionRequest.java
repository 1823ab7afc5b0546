/*
 * Client for GET subscription; answers go to whatever callback is set at the time a VerifyTask is
 * built.
 */
package com.ixsavio.netwa.httprequests.requests;

import com.ixsavio.netwa.httprequests.models.subscription.SubscriptionResponse;
import com.ixsavio.netwa.httprequests.rest.client.ServiceClient;
import com.ixsavio.netwa.httprequests.service.RequestService;

import retrofit2.Call;

/**
 * The user's subscription; it sends no parameters.
 */
public class SubscriptionRequest extends ServiceClient<SubscriptionResponse> {

    @Override
    public Call<SubscriptionResponse> createCall(RequestService service) {
        // The service argument is ignored, so null is accepted.
        return apiClient.getSubscription();
    }
}
