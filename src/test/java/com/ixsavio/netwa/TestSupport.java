/*
 * Static helpers with no state of their own beyond BackgroundExecutor's executor, which is
 * process-wide. A caller that switches it with runBackgroundWorkInOrder must call
 * restoreBackgroundWork afterwards. startServer binds the port the app's server_url names. waitFor
 * and rowTexts are meant for use on the test thread, which also idles the main looper.
 */
package com.ixsavio.netwa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.androidannotations.api.BackgroundExecutor;

/**
 * What the tests and the start share: the server at the address the app is set to, waiting for
 * background work, and reading what a screen shows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static MockWebServer startServer() throws IOException {
        MockWebServer server = new MockWebServer();
        // The app reads its server address from this string, so binding its port on localhost
        // routes the app's requests here. Every call uses the same port, so a server must be shut
        // down before the next one starts.
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        server.start(InetAddress.getByName("localhost"), Uri.parse(url).getPort());
        return server;
    }

    /**
     * Runs the main looper until the condition holds, while background threads go on.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Ten-second limit. The condition is checked only after an idle, so results already posted
        // are seen on the first pass.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            try {
                // Gives background threads time to finish before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs BackgroundExecutor's work on the main looper, in the order it is handed on. The sound
     * picker computes its list diffs in the background against the adapter's current list, and
     * with a paused main looper the list before may not have been applied yet.
     */
    public static void runBackgroundWorkInOrder() {
        // Tasks run only when a test idles the main looper, one after another in the order they
        // were posted.
        BackgroundExecutor.setExecutor(new Handler(Looper.getMainLooper())::post);
    }

    public static void restoreBackgroundWork() {
        // BackgroundExecutor's executor is static, so leaving the main-looper one in place would
        // carry over into later tests.
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    /**
     * The texts of the rows that the list shows, each row's first TextView.
     */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only rows currently attached are read, which can be fewer than the adapter's items.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(firstText(list.getChildAt(i)));
        }
        return texts;
    }

    public static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first and returns the first TextView met, or null if the row has none.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = firstText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
