/*
 * Starts the application: keeps the running instance for static access, sends Timber logs to the
 * debug tree, and installs the app's notification sounds each time the process is created.
 */
package com.ixsavio.netwa.app;

import android.app.Application;

import com.ixsavio.netwa.push.sound.AppSoundFileInstaller;

import timber.log.Timber;

public class App extends Application {

    /**
     * Null until onCreate runs; getInstance returns whatever this holds at the time.
     */
    private static App instance;

    /**
     * The running application, set when it is created.
     */
    public static App getInstance() {
        return instance;
    }

    /**
     * Logs go to Timber's debug tree, and the app's own notification sounds are installed.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new Timber.DebugTree());
        AppSoundFileInstaller.create(this).installDefaultSounds();
    }
}
