/*
 * Caches the remote configuration in the app's private shared preferences and decides when to
 * refresh it. initialize loads a cached ConfObject into ConfManager right away. It calls
 * FirebaseUtil.connFirebase when there is no cache, or, for a release config, when a refresh is
 * due. setConfManager only reloads the cache, and storeSettings is the writer FirebaseUtil uses.
 */
package com.ay.freemusic.freemusicdownload.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ay.freemusic.freemusicdownload.helper.AppConstants;
import com.ay.freemusic.freemusicdownload.models.ConfManager;
import com.ay.freemusic.freemusicdownload.models.ConfObject;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SharedPrefUtil
{
    /**
     * Returns the stored string or null. def only decides whether the second lookup runs, and that
     * lookup uses a null default, so a missing key yields null even when def is non-null.
     */
    private static String getSettings( final String key, String def, Context context)
    {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(AppConstants.shared_preferences_name, Context.MODE_PRIVATE);
        if (mSharedPreferences.getString(key, def) != null) {
            return mSharedPreferences.getString(key, null);
        } else {
            return null;
        }
    }
    public static void initialize(Context context)
    {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();

        // This is the JSON text that FirebaseUtil writes under the path "config".
        String confData = SharedPrefUtil.getSettings("config",null, context);

        String nextTime;

        if(confData == null){
            FirebaseUtil.connFirebase("config", "confRequestTimeKey",dt.format(date), context);
        }else{
            Gson gson = new Gson();
            ConfObject confObject = gson.fromJson(confData, ConfObject.class);

            ConfManager.setAdsFrequency(confObject.getAdsFrequency());
            ConfManager.setDomainName(confObject.getDomainName());
            ConfManager.setEnableAds(confObject.isEnableAds());
            ConfManager.setEnableButton(confObject.isEnableButton());
            ConfManager.setIsAppRelease(confObject.isAppRelease());

            boolean isRelease = confObject.isAppRelease();
            // A cached config whose release flag is false is never refetched. A release config is
            // refetched when no request date is stored, or when Util.getDeltaTime returns true for
            // today and the stored yyyy-MM-dd date.
            if(isRelease) {
                nextTime = SharedPrefUtil.getSettings("confRequestTimeKey", null, context);
                if (nextTime == null) {
                    FirebaseUtil.connFirebase("config", "confRequestTimeKey", dt.format(date), context);
                } else if (Util.getDeltaTime(date, nextTime, dt, 1)) {
                    FirebaseUtil.connFirebase("config", "confRequestTimeKey", dt.format(date), context);
                }
            }
        }
    }

    public static void setConfManager(Context context)
    {
        String confData = SharedPrefUtil.getSettings("config",null, context);

        if(confData != null){
            Gson gson = new Gson();
            ConfObject confObject = gson.fromJson(confData, ConfObject.class);

            ConfManager.setAdsFrequency(confObject.getAdsFrequency());
            ConfManager.setDomainName(confObject.getDomainName());
            ConfManager.setEnableAds(confObject.isEnableAds());
            ConfManager.setEnableButton(confObject.isEnableButton());
            ConfManager.setIsAppRelease(confObject.isAppRelease());

        }

    }
    public static void storeSettings(final String key, final String value, final String key1, final String value1, Context context)
    {

        final SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.shared_preferences_name, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();

        // The recursive call passes null for the second pair, so it writes key1/value1 and stops
        // after one level. Each apply commits asynchronously.
        if(key1!=null)
        storeSettings(key1,value1,null,null, context);
    }
}
