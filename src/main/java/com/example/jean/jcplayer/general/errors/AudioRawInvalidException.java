package com.example.jean.jcplayer.general.errors;

/**
 * Throw when the raw file id does not appear to be valid.
 */

public class AudioRawInvalidException extends Exception {
    /**
     * The id is a String, so a numeric raw resource id must be converted before it is passed in.
     */
    public AudioRawInvalidException(String id) {
        super("Not a valid raw file id: " + id);
    }
}
