/*
 * Holds app-wide constants: site addresses and a search path, license and terms-of-use text, a
 * storage-permission request code, a timeout, and strings for registration and launch state plus a
 * shared preferences name.
 */
package com.ay.freemusic.freemusicdownload.helper;

public class AppConstants {

    public static final String main_address= "www.mp3juices.cc/";
    public static final String main_address_2="mp3.pm";
    public static final String main_base_address="/search/s/f/";// search/s/f
    public static final String license_address = "https://creativecommons.org/licenses/by-nc/4.0/";
    /**
     * Holds HTML anchor markup, so it appears as a link only where it is rendered as HTML.
     */
    public static final String terms_of_service = "<a href=\"https://devportal.jamendo.com/api_terms_of_use\"> JAMENDO API Terms of Use </a>";
    public static final String app_repo_path = "/FreeMusicBox/";
    public static final int request_code_to_write_storage = 2;
    public static final int boarding_time_out = 4000;

    public static final String registered="registered";
    public static final String not_registered="not_registered";
    public static final String app_launched="appLaunched";
    public static final String shared_preferences_name = "freeAppBox";

}
