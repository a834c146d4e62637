package com.example.jean.jcplayer.general.errors;

/**
 * Throws when the url does not appear to be valid.
 */

public class AudioUrlInvalidException extends IllegalStateException {
    /**
     * Unchecked, because it extends IllegalStateException, unlike the other audio errors. Callers
     * do not have to declare it.
     */
    public AudioUrlInvalidException(String url) {
        super("The url does not appear valid: " + url);
    }
}
