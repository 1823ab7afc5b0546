/*
 * Retrofit interface of the four server endpoints. Paths are relative to the base URL that
 * RetrofitFactory sets, and Gson turns each body map into a JSON object and each answer into its
 * model.
 */
package com.ixsavio.netwa.httprequests.retrofit;

import com.ixsavio.netwa.httprequests.models.plans.PlansResponse;
import com.ixsavio.netwa.httprequests.models.subscription.SubscriptionResponse;
import com.ixsavio.netwa.httprequests.models.verify.VerifyResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's server. Request bodies are the parameters of a RequestService.
 */
public interface ApiClient {

    @GET("subscription")
    Call<SubscriptionResponse> getSubscription();

    @POST("status")
    Call<PlansResponse> getStatus(@Body Map<String, Object> parameters);

    @POST("verify")
    Call<VerifyResponse> verify(@Body Map<String, Object> parameters);

    @POST("restore")
    Call<VerifyResponse> restore(@Body Map<String, Object> parameters);
}
