package com.ay.freemusic.freemusicdownload.activities;

import android.os.Bundle;

import com.ay.freemusic.freemusicdownload.models.ConfManager;

/**
 * The search screen on "Server1", so its searches go to the configured domain.
 */
public class AlternativeSearchActivity extends SearchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the search screen is built, so its first search already uses this server.
        ConfManager.selectedServerName = "Server1";
        super.onCreate(savedInstanceState);
    }
}
