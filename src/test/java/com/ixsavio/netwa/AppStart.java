/*
 * Prints what the screens show rather than asserting anything. The launcher activity is found
 * through the package manager and built through its full lifecycle. It is then polled with
 * TestSupport.waitFor until its plan list has rows, since loading runs off the main thread. Before
 * the picker is hosted, background work is moved onto the main looper so the picker's list updates
 * apply in order.
 */
package com.ixsavio.netwa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;


import com.ixsavio.netwa.ui.profilelist.details.notifications.ProfileSoundHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: what Android does when the app is opened, run in its host, Robolectric. The
 * application (App_) comes from the manifest; the manifest's launcher activity loads from the
 * server that server_url names (stubs/server). Then the sound picker of one profile
 * (-Dprofile=..., "p1" when not given). What the screens show is printed.
 * Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());

        // The manifest's launcher intent; its component names the activity class to build.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, which starts the screen's
        // loading.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView plans = screen.findViewById(R.id.subscriptionsList);
        // The list gets rows only after the server's answer is handled, so the test polls instead
        // of idling once.
        TestSupport.waitFor(() -> plans.getChildCount() > 0);
        System.out.println("Screen: " + launcher.getSimpleName());
        System.out.println("  " + text(screen, R.id.subscriptionTitle) + ": " + text(screen, R.id.subscriptionStatus));
        for (String title : TestSupport.rowTexts(plans)) {
            System.out.println("  plan: " + title);
        }

        String profileId = System.getProperty("profile", "p1");
        // This is set before the picker is hosted, and stays in effect for the rest of this run.
        TestSupport.runBackgroundWorkInOrder();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileSoundHostFragment.newInstance(profileId)).commitNow();
        RecyclerView sounds = host.findViewById(R.id.soundsRecycler);
        RecyclerView.Adapter adapter = sounds.getAdapter();
        // This is the same condition the picker test waits on: rows exist and the last one has
        // view type 0.
        TestSupport.waitFor(() -> adapter.getItemCount() > 0 && adapter.getItemViewType(adapter.getItemCount() - 1) == 0);
        // Idles once more so layout posted by the last update runs before the rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("Sounds for profile " + profileId + ":");
        for (String title : TestSupport.rowTexts(sounds)) {
            System.out.println("  " + title);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
