package com.example.jean.jcplayer.general.errors;

/**
 * Throw when the assets audio file name does not appear to be valid.
 */

public class AudioAssetsInvalidException extends Exception {
    /**
     * Checked exception. The message is the fixed prefix followed by the file name.
     */
    public AudioAssetsInvalidException(String fileName) {
        super("The file name is not a valid Assets file: " + fileName);
    }
}
