/*
 * Drives SubscriptionActivity_ against a MockWebServer bound to the app's server port and against
 * the BillingClient test double. Results are read from dialogs, started intents, logs and recorded
 * requests. The server answers from the answers map by path, so a test changes what the app sees
 * by replacing an entry before opening or reloading the screen. Each test starts with a cleared
 * SubscriptionStore_ singleton and a reset BillingClient, so no subscription or purchase carries
 * over. Each tap or result is followed by idling the main looper so the activity's posted work
 * runs.
 */
package com.ixsavio.netwa.ui.options;

import static com.ixsavio.netwa.TestSupport.dialogText;
import static com.ixsavio.netwa.TestSupport.rowTexts;
import static com.ixsavio.netwa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.ixsavio.netwa.R;
import com.ixsavio.netwa.TestSupport;
import com.ixsavio.netwa.billing.client.api.BillingClient;
import com.ixsavio.netwa.billing.client.api.SkuDetails;
import com.ixsavio.netwa.billing.errors.ConnectionError;
import com.ixsavio.netwa.billing.errors.SignInError;
import com.ixsavio.netwa.helpers.SubscriptionStore_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    /**
     * An expiry of 0 is in the past, so the header reads Not active.
     */
    private static final String NOT_ACTIVE = "{\"subscription\":{\"expiresAt\":0}}";

    /**
     * What the server answers per path; other paths are refused, as verify and restore are.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private MockWebServer server;
    /**
     * Kept so a test can change the configuration of the running activity.
     */
    private ActivityController<SubscriptionActivity_> controller;

    @Before
    public void setUp() throws Exception {
        // SubscriptionStore_ caches its instance in a static field, and nulling it makes the next
        // lookup build a fresh store.
        Field store = SubscriptionStore_.class.getDeclaredField("instance_");
        store.setAccessible(true);
        store.set(null, null);
        BillingClient.reset();
        answers.put("/subscription", json(NOT_ACTIVE));
        answers.put("/status", json(status(true)));
        server = TestSupport.startServer();
        // Dispatch runs on the server's thread while tests update answers, which is why answers is
        // a ConcurrentHashMap.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse answer = answers.get(request.getPath());
                // Any path with no entry gets a 403.
                return answer != null ? answer : new MockResponse().setResponseCode(403);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Frees the port that the next test binds again.
        server.shutdown();
    }

    @Test
    public void loadsHeaderAndPlansInOrderAndShowsWhySubscriptionOnce() {
        SubscriptionActivity activity = openLoaded();
        assertEquals("Not active", ((TextView) activity.findViewById(R.id.subscriptionStatus)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.subscriptionUntil).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.subscriptionRootView).getVisibility());
        // The JSON lists Compare (order 2) before Month (order 1), yet the rows follow order.
        assertEquals(Arrays.asList("Month", "Compare"), rowTexts(plans(activity)));

        // The explanation dialog appears only after a delay, so 500 ms of looper time is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Why a subscription?", title(ShadowDialog.getLatestDialog()));

        ShadowDialog.reset();
        // Opened a second time, the screen does not show the dialog again.
        openLoaded();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void linkPlanOpensItsUrl() {
        answers.put("/status", json(status(false)));
        SubscriptionActivity activity = openLoaded();
        // Row 1 is the Compare link, and with warnings disabled the tap only opens it.
        tapPlan(activity, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/plans", opened.getDataString());
    }

    @Test
    public void planTapsWithinHalfASecondAreIgnored() {
        answers.put("/status", json(status(false)));
        SubscriptionActivity activity = openLoaded();
        tapPlan(activity, 1);
        // Two taps at the same moment: the second falls within half a second and is dropped.
        tapPlan(activity, 1);
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Moving the last accepted tap 500 ms back lets the next tap through.
        activity.lastClickTime = System.currentTimeMillis() - 500;
        tapPlan(activity, 1);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void purchaseWarnsThenSignsInAndTheStoresCancelEndsInItsError() {
        SubscriptionActivity activity = openLoaded();
        // With the warning enabled and this being a first purchase, tapping Month shows the
        // warning and starts no sign-in yet.
        tapPlan(activity, 0);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Before you buy", title(warning));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        ((AlertDialog) warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the warning is accepted, sign-in is answered with a token. With no purchase given
        // to BillingClient, the flow ends in the store's error with code 1.
        signIn(activity, "id-token");
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Store error", title(error));
        assertEquals("The store did not give the product. (code 1)", dialogText(error, android.R.id.message));
    }

    @Test
    public void aPaidPurchaseIsVerifiedWithTheAccountThenConfirmed() throws Exception {
        BillingClient.givePurchase(new SkuDetails("month", "purchase-token"));
        // The expiry is 30 days ahead in seconds: 30 × 24 × 3600 = 2,592,000 seconds added to now.
        long expiresAt = System.currentTimeMillis() / 1000 + 30 * 24 * 3600;
        answers.put("/status", json(status(false)));
        answers.put("/verify", json("{\"subscription\":{\"expiresAt\":" + expiresAt + "}}"));
        SubscriptionActivity activity = openLoaded();
        tapPlan(activity, 0);
        signIn(activity, "id-token");
        // Verification is a network call, so the test polls until a dialog appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Thank you", title(ShadowDialog.getLatestDialog()));
        // Uses the same pattern and locale the header uses for an active subscription.
        String until = new SimpleDateFormat("dd.MM.yy", Locale.ENGLISH).format(new Date(expiresAt * 1000));
        assertEquals(until, ((TextView) activity.findViewById(R.id.subscriptionStatus)).getText().toString());
        // The body must carry the product, the store's purchase token and the ID token from
        // sign-in.
        String body = takeRequest("/verify").getBody().readUtf8();
        assertTrue(body, body.contains("\"productId\":\"month\"") && body.contains("\"purchaseToken\":\"purchase-token\"")
                && body.contains("\"userToken\":\"id-token\""));
    }

    @Test
    public void billingErrorsShowTheirOwnAlerts() {
        SubscriptionActivity activity = openLoaded();
        // Called directly, without a real failure, to check each error's own alert.
        activity.handleBillingError(new ConnectionError());
        Dialog connection = ShadowDialog.getLatestDialog();
        assertEquals("Server error", title(connection));
        assertEquals("The server could not be reached or refused the purchase.", dialogText(connection, android.R.id.message));
        activity.handleBillingError(new SignInError(new Exception()));
        assertEquals("Sign-in failed", title(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void warningIsSkippedWhenDisabledOrNotTheFirstPurchase() {
        answers.put("/status", json(status(false)));
        SubscriptionActivity activity = openLoaded();
        tapPlan(activity, 0);
        // With the warning disabled, the tap goes straight to sign-in.
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        answers.put("/status", json(status(true)));
        // The warning is enabled but applies to the first purchase only, and the stored flag says
        // this is not the first, so the reopened screen skips it too.
        activity.getSharedPreferences("purchase_history", Context.MODE_PRIVATE).edit().putBoolean("is_first_purchase", false).commit();
        activity = openLoaded();
        tapPlan(activity, 0);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void restoreAlertsACancelledSignInAndHandsTheServersRefusalToTheErrorHandler() throws Exception {
        SubscriptionActivity activity = openLoaded();
        activity.findViewById(R.id.restoreSubscriptionBtn).performClick();
        // A null token answers the sign-in as cancelled.
        signIn(activity, null);
        assertEquals("Sign-in cancelled", title(ShadowDialog.getLatestDialog()));

        activity.findViewById(R.id.restoreSubscriptionBtn).performClick();
        signIn(activity, "id-token");
        // /restore has no entry, so the server refuses it, and the test waits for the Billing log
        // line that reports the failure.
        waitFor(() -> ShadowLog.getLogsForTag("Billing").stream().anyMatch(log -> log.msg.contains("Restore request sending error")));
        assertTrue(takeRequest("/restore").getBody().readUtf8().contains("\"userToken\":\"id-token\""));
    }

    @Test
    public void helpIconShowsTheHelperText() {
        SubscriptionActivity activity = openLoaded();
        activity.findViewById(R.id.helpIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals("About", title(help));
        assertEquals("How plans work", dialogText(help, android.R.id.message));
    }

    @Test
    public void failedFetchOffersReloadThatFetchesAgain() {
        // Fails the first fetch so the screen offers a reload.
        answers.put("/subscription", new MockResponse().setResponseCode(500));
        SubscriptionActivity activity = open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No connection", title(offer));

        answers.put("/subscription", json(NOT_ACTIVE));
        // With /subscription answering again, the reload fetches anew and the plan list fills.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> plans(activity).getChildCount() == 2);
    }

    @Test
    public void landscapeStopsTheHelpAndBackFinishesWithTheSlide() {
        SubscriptionActivity activity = openLoaded();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The rotation comes before the explanation dialog's 500 ms delay runs out, and no dialog
        // appears afterwards.
        controller.configurationChange(landscape);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes the activity with the slide_in_left enter animation.
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void builderAndNewIntentOpenTheSameScreen() {
        SubscriptionActivity activity = openLoaded();
        SubscriptionActivity_.builder(activity).start();
        // Both must target the same component.
        assertEquals(SubscriptionActivity.newIntent(activity).getComponent(),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /**
     * Reads recorded requests in arrival order and discards those to other paths; it blocks until
     * a matching one arrives.
     */
    private RecordedRequest takeRequest(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest();
        } while (!request.getPath().equals(path));
        return request;
    }

    private static MockResponse json(String body) {
        // Every mapped answer is a JSON body labelled with its content type.
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * Two plans out of order, a purchase warning whose enabled flag varies and which applies to
     * the first purchase only, helper text, and an expired subscription.
     */
    private static String status(boolean warningEnabled) {
        return "{\"plans\":[{\"order\":2,\"link\":{\"title\":\"Compare\",\"target\":\"https://example.com/plans\"}},"
                + "{\"order\":1,\"purchase\":{\"title\":\"Month\",\"target\":\"month\"}}],"
                + "\"warnings\":{\"warningBeforePurchase\":{\"enabled\":" + warningEnabled + ",\"firstPurchaseOnly\":true,"
                + "\"title\":\"Before you buy\",\"message\":\"It renews\",\"positiveText\":\"Go on\",\"negativeText\":\"No\"},"
                + "\"helper\":{\"title\":\"About\",\"message\":\"How plans work\"}},"
                + "\"subscription\":{\"expiresAt\":0}}";
    }

    private SubscriptionActivity open() {
        Context context = RuntimeEnvironment.getApplication();
        // setup runs the lifecycle through resume, but loading may still be pending when this
        // returns.
        controller = Robolectric.buildActivity(SubscriptionActivity_.class, SubscriptionActivity.newIntent(context)).setup();
        return controller.get();
    }

    private SubscriptionActivity openLoaded() {
        SubscriptionActivity activity = open();
        // Two rows mean both plans from /status are shown.
        waitFor(() -> plans(activity).getChildCount() == 2);
        return activity;
    }

    private static RecyclerView plans(Activity activity) {
        return activity.findViewById(R.id.subscriptionsList);
    }

    private static void tapPlan(Activity activity, int row) {
        plans(activity).getChildAt(row).performClick();
        // Runs the tap's posted work before the test checks dialogs or intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the sign-in that the screen started: with the account's ID token, or cancelled.
     */
    private static void signIn(Activity activity, String idToken) {
        // Takes the sign-in the screen started, and fails if it was not the sign-in action.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, request.getAction());
        Intent data = idToken == null ? null : new Intent().putExtra(GoogleSignInAccount.EXTRA_ID_TOKEN, idToken);
        // A cancelled sign-in returns RESULT_CANCELED with no data; otherwise RESULT_OK carries
        // the ID token.
        shadowOf(activity).receiveResult(request, idToken == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Dialog dialog) {
        // AlertDialogs from the support library put their title in this view.
        return dialogText(dialog, android.support.v7.appcompat.R.id.alertTitle);
    }
}
