/*
 * Hosts ProfileSoundHostFragment in a plain FragmentActivity and checks several things: the
 * picker's rows, the preselected saved sound, saving on OK, the previews on tap, and the app's
 * one-time install of its sounds into the media store. Background work runs on the main looper in
 * order during each test, so list updates are applied only when the test idles. The two URIs name
 * the app's raw resources that the picker stores and plays.
 */
package com.ixsavio.netwa.push.sound;

import static com.ixsavio.netwa.TestSupport.rowTexts;
import static com.ixsavio.netwa.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.ixsavio.netwa.R;
import com.ixsavio.netwa.TestSupport;
import com.ixsavio.netwa.app.App;
import com.ixsavio.netwa.ui.profilelist.details.notifications.ProfileSoundHostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundPickerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SoundPreferencesStorage storage = new SoundPreferencesStorage();
    /**
     * The URI the Vibration only row stores, as the first test shows.
     */
    private final String silence = "android.resource://" + context.getPackageName() + "/raw/silence";
    /**
     * The sound saved in advance and previewed in the tests.
     */
    private final String chech = "android.resource://" + context.getPackageName() + "/raw/chech";

    @Before
    public void setUp() {
        TestSupport.runBackgroundWorkInOrder();
    }

    @After
    public void tearDown() {
        // Puts the static executor back so later test classes get the default.
        TestSupport.restoreBackgroundWork();
    }

    @Test
    public void listsTheRowsWithTheSavedOneSelectedAndOkSavesTheChoiceForTheProfile() {
        // Saved before the picker is hosted, since the host reads it only when the picker is first
        // added.
        storage.saveSelectedRingtone(context, "p1", chech);
        FragmentActivity host = hostPicker("p1");
        RecyclerView sounds = host.findViewById(R.id.soundsRecycler);
        // The third row is chech's title as the app's sounds carry it.
        assertEquals(Arrays.asList("Default", "Vibration only", "\u200bChech"), rowTexts(sounds));
        // The saved URI marks its row selected and leaves Default unselected.
        assertTrue(sounds.getChildAt(2).isSelected());
        assertFalse(sounds.getChildAt(0).isSelected());

        // Choosing Vibration only and pressing OK stores the silence URI for p1.
        sounds.getChildAt(1).performClick();
        host.findViewById(R.id.soundOkButton).performClick();
        // The picker's removal is committed asynchronously, so the looper is idled before checking
        // that the list is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(silence, storage.getSavedRingtone(context, "p1"));
        assertNull(host.findViewById(R.id.soundsRecycler));
    }

    @Test
    public void aTapPreviewsTheSoundAndTheVibrationRowVibrates() throws Exception {
        // Registers a 300 ms length and no preparation delay for chech's data source, so the
        // shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(chech)), new ShadowMediaPlayer.MediaInfo(300, 0));
        RecyclerView sounds = hostPicker("p1").findViewById(R.id.soundsRecycler);
        sounds.getChildAt(2).performClick();
        // The adapter keeps its player in a private field, read here by reflection.
        Field player = SoundListAdapter.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) player.get(sounds.getAdapter())).getState());

        // Tapping Vibration only starts a 500 ms vibration instead of playback.
        sounds.getChildAt(1).performClick();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void startingTheAppInstallsItsSoundsOnce() {
        // Replaces the provider for the media authority so inserts are recorded and deletes return
        // quietly.
        MediaStoreProvider mediaStore = new MediaStoreProvider();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
        // Mounted storage lets the install write into the public notifications directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        App app = (App) context;
        // Runs the app's start-up again on demand, now that the provider is in place.
        app.onCreate();
        File notifications = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS);
        assertTrue(new File(notifications, "chech.mp3").isFile());
        assertTrue(new File(notifications, "silence.mp3").isFile());
        // One insert per sound, chech first and flagged as a notification sound.
        assertEquals(2, mediaStore.inserted.size());
        assertEquals("\u200bChech", mediaStore.inserted.get(0).getAsString(MediaStore.MediaColumns.TITLE));
        assertTrue(mediaStore.inserted.get(0).getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));

        // A second start finds the sounds installed and inserts nothing more.
        app.onCreate();
        assertEquals(2, mediaStore.inserted.size());
    }

    /**
     * The host's own media store cannot delete by path, so this plain one takes its place.
     */
    public static class MediaStoreProvider extends ContentProvider {

        /**
         * Every inserted row, in the order it arrived.
         */
        final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The id is the row count after adding, so the first insert gets 1 and the second 2.
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes nothing and reports 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Commits the host fragment at once, then waits until the list shows three rows and row 2 has
     * view type 0 before any test touches a row.
     */
    private static FragmentActivity hostPicker(String profileId) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileSoundHostFragment.newInstance(profileId)).commitNow();
        RecyclerView sounds = host.findViewById(R.id.soundsRecycler);
        waitFor(() -> sounds.getChildCount() == 3 && sounds.getAdapter().getItemViewType(2) == 0);
        return host;
    }
}
