/*
 * Wraps a callback-based BillingClient in RxJava types. buildClient must run first so that
 * billingClient exists; connect() then starts a connection and caches it through the connected
 * flag, and every billing operation chains on it. Product results arrive asynchronously through
 * onProductsLoaded, which pushes Notifications into productsSubject, and purchase waits on
 * productStream for the first result that no earlier subscriber has taken. verifyPurchase instead
 * configures the shared requestService and restClient and runs a VerifyTask on taskRunner.
 */
package com.ixsavio.netwa.billing;

import android.app.Activity;

import io.reactivex.Completable;
import io.reactivex.Notification;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.ReplaySubject;

import com.ixsavio.netwa.async.TaskRunner;
import com.ixsavio.netwa.async.tasks.VerifyTask;
import com.ixsavio.netwa.billing.client.api.BillingClient;
import com.ixsavio.netwa.billing.client.api.BillingSetupListener;
import com.ixsavio.netwa.billing.client.api.PurchaseCallback;
import com.ixsavio.netwa.billing.client.api.QueryParams;
import com.ixsavio.netwa.billing.client.api.SkuDetails;
import com.ixsavio.netwa.billing.client.api.SkuDetailsListener;
import com.ixsavio.netwa.billing.errors.ConnectionError;
import com.ixsavio.netwa.billing.errors.PurchaseError;
import com.ixsavio.netwa.billing.errors.QueryError;
import com.ixsavio.netwa.billing.errors.ServiceError;
import com.ixsavio.netwa.billing.errors.SetupError;
import com.ixsavio.netwa.httprequests.callbacks.RequestCallback;
import com.ixsavio.netwa.httprequests.models.verify.VerifyResponse;
import com.ixsavio.netwa.httprequests.rest.client.ServiceClient;
import com.ixsavio.netwa.httprequests.retrofit.ApiClient;
import com.ixsavio.netwa.httprequests.service.RequestService;

import org.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingManager implements SkuDetailsListener {

    String google_play_license_key;

    ApiClient retrofitClient;

    ServiceClient restClient;

    TaskRunner taskRunner;

    RequestService requestService;

    Activity activity;

    private BillingClient billingClient;
    /**
     * Set true on a successful setup and false on onDisconnected or disconnect(); while it is
     * true, connect() skips startConnection.
     */
    private boolean connected = false;
    /**
     * Replays only the latest notification, so a result emitted just before a purchase subscribes
     * is still delivered to it.
     */
    private ReplaySubject<Notification<List<SkuDetails>>> productsSubject = ReplaySubject.createWithSize(1);
    /**
     * Holds the notifications already handed out by productStream; membership uses Notification
     * equality, so a later OnNext carrying an equal list is also dropped.
     */
    private Set<Notification<List<SkuDetails>>> seenRequests = new HashSet<>();

    /**
     * Exactly one product must have the sku: none or several makes singleOrError fail, and
     * blockingGet throws, which inside purchase's map becomes an error of the returned Single.
     */
    private SkuDetails findProduct(List<SkuDetails> products, String sku) {
        return Observable.fromIterable(products)
                .filter(o -> o.getSku().equals(sku))
                .singleOrError().blockingGet();
    }


    private List<SkuDetails> mergeLists(List<SkuDetails> products1, List<SkuDetails> products2) {
        List<SkuDetails> result = new ArrayList<>(products1);
        result.addAll(products2);
        return result;
    }

    /**
     * The connected check runs when connect() is called, not at subscription, so a Single built
     * before a disconnect still returns the cached client. Otherwise each subscription calls
     * startConnection again.
     */
    private Single<BillingClient> connect() {
        if (connected) {
            return Single.just(billingClient);
        }

        return Single.create(emitter -> {
            billingClient.startConnection(new BillingSetupListener() {
                @Override
                public void onDisconnected() {
                    connected = false;
                }

                @Override
                public void onSetupFinished(int responseCode) {
                    // Only OK counts as setup success. Any other code goes to the emitter as
                    // SetupError, and onDisconnected emits nothing.
                    if (responseCode == BillingClient.OK) {
                        connected = true;
                        emitter.onSuccess(billingClient);
                    } else {
                        emitter.onError(new SetupError(responseCode));
                    }
                }
            });
        });
    }

    private Observable<List<SkuDetails>> productStream() {
        // defer makes each subscriber read productsSubject afresh. Once a subscriber has received
        // a notification, subscribers that read it afterwards skip it, and dematerialize turns a
        // stored QueryError into a stream error.
        return Observable.defer(() -> productsSubject)
                .filter(request -> !seenRequests.contains(request))
                .doOnNext(request -> seenRequests.add(request)).dematerialize();
    }

    public Single<SkuDetails> purchase(String productId) {
        // The flow is launched inside defer, so only on subscription, and before productStream is
        // subscribed; a callback that arrives in between is kept by the one-slot replay buffer.
        return connect().flatMapObservable(client -> Observable.defer(() -> {
            launchPurchaseFlow(client, productId);
            return productStream();
        })).firstOrError().map(productList -> findProduct(productList, productId));
    }

    public Single<PurchaseInfo> confirmPurchase(String productId, String developerPayload) {
        return connect()
                .flatMap(client -> Single.<String>create(emitter -> {
                    PurchaseCallback listener = (responseCode, purchaseId) -> {
                        // OK and ITEM_NOT_OWNED are both treated as success. The value passed on
                        // is developerPayload, which becomes PurchaseInfo's token.
                        if (responseCode == BillingClient.OK || responseCode == BillingClient.ITEM_NOT_OWNED) {
                            emitter.onSuccess(developerPayload);
                        } else {
                            emitter.onError(new ServiceError(responseCode));
                        }
                    };
                    // consume receives developerPayload as its token, and the purchaseId passed to
                    // the callback plays no part in the result.
                    client.consume(developerPayload, listener);
                }))
                .map(purchaseToken -> new PurchaseInfo(purchaseToken, productId));
    }

    public Single<VerifyResponse> verifyPurchase(
            final String productId, final String purchaseToken, final String userToken) {
        return Single.<VerifyResponse>create(emitter -> {
            // The parameters and the callback are set on the shared requestService and restClient
            // before the VerifyTask that is given both objects is executed.
            requestService.setParameters(productId, userToken, purchaseToken);
            restClient.setCallback(new RequestCallback<VerifyResponse>(activity) {
                @Override
                protected void onFailure() {
                    emitter.onError(new ConnectionError());
                }

                @Override
                protected void onSuccess(VerifyResponse response) {
                    emitter.onSuccess(response);
                }
            }.setCancelable(true));
            taskRunner.execute(new VerifyTask(restClient, requestService));
        }).doOnDispose(() -> {
            taskRunner.cancel();
            BackgroundExecutor.cancelAll("cancelable", true);
        });
    }

    void buildClient() {
        // Registers this object as the SkuDetailsListener so that product results reach
        // onProductsLoaded; connect() needs billingClient, so this must run first.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
    }

    @Override
    public void onProductsLoaded(int responseCode, List<SkuDetails> purchases) {
        // Failures go through productsSubject as well, wrapped in a Notification that carries a
        // QueryError.
        if (responseCode == BillingClient.OK) {
            productsSubject.onNext(Notification.createOnNext(purchases));
        } else {
            productsSubject.onNext(Notification.createOnError(new QueryError(responseCode)));
        }
    }

    public void launchPurchaseFlow(BillingClient client, String productId) {
        QueryParams params = QueryParams.newBuilder()
                .setSku(productId)
                .setType("inapp")
                .build();
        client.launchBillingFlow(activity, params);
    }

    public Completable connectCompletable() {
        return connect().ignoreElement();
    }

    public Completable disconnect() {
        // doOnComplete defers the work: endConnection runs and the flag clears on each
        // subscription, not when disconnect() is called.
        return Completable.complete().doOnComplete(() -> {
            billingClient.endConnection();
            connected = false;
        });
    }

    public Single<List<SkuDetails>> queryProducts() {
        return connect().flatMap(client -> Single.<List<SkuDetails>>create(emitter -> {
            // querySkuDetails is read synchronously; a non-OK result just leaves detailsList empty
            // instead of failing.
            List<SkuDetails> detailsList = new ArrayList<>();
            SkuDetails.SkuDetailsResult result = client.querySkuDetails("inapp");
            if (result.getResponseCode() == BillingClient.OK) {
                detailsList.addAll(result.getSkuDetailsList());
            }
            client.queryPurchases("inapp", (responseCode, purchasesList) -> {
                if (responseCode == BillingClient.OK) {
                    // Purchases come first: with 2 purchases and 3 details the merged list has 5
                    // entries, with the purchases at indices 0 and 1.
                    emitter.onSuccess(mergeLists(purchasesList, detailsList));
                } else {
                    emitter.onError(new PurchaseError(responseCode));
                }
            });
        }));
    }
}
