/*
 * Builds a SoundFileInstaller whose application field points at the App_ singleton, which
 * copyRawToNotifications then uses for resources and the content resolver.
 */
package com.ixsavio.netwa.push.sound;

import android.content.Context;

import com.ixsavio.netwa.app.App_;

public final class AppSoundFileInstaller extends SoundFileInstaller {
	private Context context;

	private AppSoundFileInstaller(Context context) {
		this.context = context;
		initApp();
	}

	public static AppSoundFileInstaller create(Context context) {
		return new AppSoundFileInstaller(context);
	}

	private void initApp() {
		this.application = App_.getInstance();
	}
}
