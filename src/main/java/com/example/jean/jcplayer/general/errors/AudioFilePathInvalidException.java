package com.example.jean.jcplayer.general.errors;

/**
 * Throw when the file path does not appear to be valid.
 */
public class AudioFilePathInvalidException extends Exception {
    /**
     * The message puts a newline and a permission hint after the path.
     */
    public AudioFilePathInvalidException(String path) {
        super("The file path is not a valid path: " + path + "\nHave you add File Access Permission?");
    }
}
