/*
 * Checks AndroidBillingManager's Rx results against the BillingClient test double. Its static
 * state is reset before each test and steered by givePurchase and answerWith. Store failures come
 * out as SetupError or PurchaseError, and a refused server request as ConnectionError. The verify
 * test binds the app's server port with MockWebServer.
 */
package com.ixsavio.netwa.billing;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixsavio.netwa.TestSupport;
import com.ixsavio.netwa.billing.client.api.BillingClient;
import com.ixsavio.netwa.billing.client.api.SkuDetails;
import com.ixsavio.netwa.billing.errors.ConnectionError;
import com.ixsavio.netwa.billing.errors.PurchaseError;
import com.ixsavio.netwa.billing.errors.SetupError;
import com.ixsavio.netwa.httprequests.models.verify.VerifyResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BillingManager manager;

    @Before
    public void setUp() {
        // BillingClient's purchases and answer codes are static, so they are reset before a fresh
        // manager is made.
        BillingClient.reset();
        manager = AndroidBillingManager.create(context);
    }

    @Test
    public void consumeSucceedsForAnOwnedAndForANotOwnedPurchase() {
        BillingClient.givePurchase(new SkuDetails("month", "token"));
        // The second call meets the purchase after the first has confirmed it, and both must
        // complete with one value.
        manager.confirmPurchase("month", "token").test().assertComplete().assertValueCount(1);
        manager.confirmPurchase("month", "token").test().assertComplete().assertValueCount(1);
    }

    @Test
    public void aFailedDetailsQueryIsNotReportedButAFailedPurchasesQueryIs() {
        SkuDetails owned = new SkuDetails("month", "token");
        BillingClient.givePurchase(owned);
        // The assertions show the effect of each place: a 6 in the second place still yields the
        // owned purchase, while a 6 in the third place fails with PurchaseError.
        BillingClient.answerWith(0, 6, 0);
        manager.queryProducts().test().assertValue(Collections.singletonList(owned));

        BillingClient.answerWith(0, 0, 6);
        manager.queryProducts().test().assertError(PurchaseError.class);
    }

    @Test
    public void aFailedSetupIsASetupErrorNamingItsCode() {
        BillingClient.answerWith(3, 0, 0);
        TestObserver<Void> connection = manager.connectCompletable().test();
        connection.assertError(SetupError.class);
        // The message names the setup code it was given, here 3.
        assertEquals("The store could not be reached. (code 3)",
                ((SetupError) connection.errors().get(0)).getMessage(context));
    }

    @Test
    public void theServersRefusalToVerifyIsAConnectionError() throws Exception {
        MockWebServer server = TestSupport.startServer();
        server.enqueue(new MockResponse().setResponseCode(403));
        try {
            TestObserver<VerifyResponse> verify = manager.verifyPurchase("month", "purchase-token", "id-token").test();
            // The request is sent off the main thread, so the test polls until the observer has an
            // error.
            TestSupport.waitFor(() -> verify.errorCount() > 0);
            verify.assertError(ConnectionError.class);
            assertEquals("/verify", server.takeRequest().getPath());
        } finally {
            // Frees the port, which every test that starts the server binds again.
            server.shutdown();
        }
    }
}
