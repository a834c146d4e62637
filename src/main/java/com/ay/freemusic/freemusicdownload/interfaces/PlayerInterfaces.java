/*
 * Callback that starts playback at an index in a list taken from a named source.
 */
package com.ay.freemusic.freemusicdownload.interfaces;

import java.util.List;

public interface PlayerInterfaces {
    public void play(int position, String source, List<Object> songObjectArrayList);
}
