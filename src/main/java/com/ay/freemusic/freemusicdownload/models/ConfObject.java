/*
 * Instance counterpart to ConfManager's five settings. It has public fields next to getters and
 * setters, so code can assign the fields directly and skip the setters.
 */
package com.ay.freemusic.freemusicdownload.models;

public class ConfObject {

    public String domainName;
    public boolean isAppRelease;
    public boolean enableAds;
    public int adsFrequency;
    public boolean enableButton;


    public int getAdsFrequency() {
        return adsFrequency;
    }

    public String getDomainName() {
        return domainName;
    }

    public boolean isAppRelease() {
        return isAppRelease;
    }

    public boolean isEnableAds() {
        return enableAds;
    }

    public boolean isEnableButton() {
        return enableButton;
    }

    public void setAdsFrequency(int adsFrequency) {
        this.adsFrequency = adsFrequency;
    }

    /**
     * The accessors name this property appRelease while the field is isAppRelease; this setter
     * writes that field.
     */
    public void setAppRelease(boolean appRelease) {
        isAppRelease = appRelease;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setEnableAds(boolean enableAds) {
        this.enableAds = enableAds;
    }

    public void setEnableButton(boolean enableButton) {
        this.enableButton = enableButton;
    }



}
