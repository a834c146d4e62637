package com.ay.freemusic.freemusicdownload.application;

import android.app.Application;

import com.ay.freemusic.freemusicdownload.Utils.AppOpenManager;

/**
 * The application named in the manifest; it starts the app open ads manager.
 */
public class App extends Application {

    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
