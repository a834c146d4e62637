/*
 * Handles instance-ID token refreshes: onTokenRefresh reads the current token from
 * FirebaseInstanceId and passes it straight to registerToken.
 */
package com.ay.freemusic.freemusicdownload.FirebaseServices;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class IDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String recent_token = FirebaseInstanceId.getInstance().getToken();
        registerToken(recent_token);
    }

    private void registerToken(String recent_token) {
    }
}
