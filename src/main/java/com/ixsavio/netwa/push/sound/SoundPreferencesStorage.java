/*
 * Keeps each profile's chosen ringtone Uri string in one private SharedPreferences file, keyed by
 * profile id.
 */
package com.ixsavio.netwa.push.sound;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Storage of selected ringtones per profile.
 */

public class SoundPreferencesStorage {
	public static final String PREFERENCES_KEY = "ProfilesNotificationsSoundStorage";

	public void saveSelectedRingtone(Context context, String profileId, String uri) {
		// A missing context fails at once with this message rather than later.
		if (context == null) {
			throw new RuntimeException("Context is null");
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(profileId, uri);
		// apply() writes to disk asynchronously, though reads that follow see the new value.
		editor.apply();
	}

	public String getSavedRingtone(Context context, String profileId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE);
		// "UNKNOWN" is returned when nothing is saved, and SoundListAdapter treats that value as
		// no previous selection.
		return sharedPreferences.getString(profileId, "UNKNOWN");
	}

}
