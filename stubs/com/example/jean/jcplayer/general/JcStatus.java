// Stand-in for JcPlayer's JcStatus: the audio a callback is about and the player's state.
package com.example.jean.jcplayer.general;

import com.example.jean.jcplayer.model.JcAudio;

public class JcStatus {
    public enum PlayState {
        PREPARED, PLAYING
    }

    public final JcAudio jcAudio;
    public final PlayState playState;

    public JcStatus(JcAudio jcAudio, PlayState playState) {
        this.jcAudio = jcAudio;
        this.playState = playState;
    }
}

