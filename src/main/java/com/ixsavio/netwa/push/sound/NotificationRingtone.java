/*
 * Holds a title and a Uri. Because equals is not overridden, lists compare entries by identity,
 * which SoundListAdapter's PLACEHOLDER check relies on.
 */
package com.ixsavio.netwa.push.sound;

import android.net.Uri;

public class NotificationRingtone  {
	private String title;
	private Uri uri;

	public NotificationRingtone(String title, Uri uri) {
		this.title = title;
		this.uri = uri;
	}

	public String getTitle() {
		return title;
	}

	public Uri getUri() {
		return uri;
	}

	@Override
	public String toString() {
		return "NotificationRingtone{" +
				"title='" + title + '\'' +
				", uri=" + uri +
				'}';
	}
}
