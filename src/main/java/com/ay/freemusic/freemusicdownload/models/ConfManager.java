/*
 * Keeps five configuration values in static fields with static getters and setters, so one copy is
 * shared across the whole process. It also holds shared song lists and a selected server name.
 * Until a setter runs, the flags read false, the frequency reads 0 and the domain reads null.
 * ConfObject carries the same five settings per instance, but nothing here copies between the two.
 */
package com.ay.freemusic.freemusicdownload.models;

import java.util.ArrayList;
import java.util.List;

public class ConfManager {
    private static String domainName;
    private static boolean isAppRelease;
    private static boolean enableAds;
    private static int adsFrequency;
    private static boolean enableButton;
    /**
     * Public and mutable, so any class can change these lists directly; both start empty rather
     * than null.
     */
    public static List<SongObject> songObjectArrayList = new ArrayList<>();
    public static List<SongObject> downloadedSearchObjectArrayList = new ArrayList<>();
    /**
     * Starts as an empty string, not null.
     */
    public static String selectedServerName = "";

    public static int getAdsFrequency() {
        return adsFrequency;
    }

    public static String getDomainName() {
        return domainName;
    }

    public static boolean isEnableAds() {
        return enableAds;
    }

    public static boolean isEnableButton() {
        return enableButton;
    }

    public static boolean isIsAppRelease() {
        return isAppRelease;
    }

    public static void setAdsFrequency(int adsFrequency) {
        ConfManager.adsFrequency = adsFrequency;
    }

    public static void setDomainName(String domainName) {
        ConfManager.domainName = domainName;
    }

    public static void setEnableAds(boolean enableAds) {
        ConfManager.enableAds = enableAds;
    }

    public static void setEnableButton(boolean enableButton) {
        ConfManager.enableButton = enableButton;
    }

    public static void setIsAppRelease(boolean isAppRelease) {
        ConfManager.isAppRelease = isAppRelease;
    }


}
