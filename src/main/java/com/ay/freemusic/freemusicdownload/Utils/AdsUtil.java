/*
 * Rate-limits interstitial ads. When ConfManager has ads enabled, showAdds compares the current
 * time with the last-shown time kept in default shared preferences under DATENEW. Once the gap
 * reaches ConfManager's ads frequency, it shows an ad and records the new time. ask and showAdd
 * just call showAdds.
 */
package com.ay.freemusic.freemusicdownload.Utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ay.freemusic.freemusicdownload.helper.Ads;
import com.ay.freemusic.freemusicdownload.models.ConfManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AdsUtil {
    public static void ask(Context context) {
       showAdds(context);
    }
    public static void showAdd(Context context){
       showAdds(context);
    }

    public static void showAdds(Context context) {
        if (ConfManager.isEnableAds()) {
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
            Ads.getInstance();
            String currentDate = formatter.format(Calendar.getInstance().getTimeInMillis());
            Util.numberGenerator();
            Date currentTime = null;
            String dateTime = "";
            try {
                // Formatting and then parsing the current time gives a Date cut to whole seconds,
                // the same precision as the stored value.
                currentTime = formatter.parse(currentDate);
                dateTime = PreferenceManager.getDefaultSharedPreferences(context).getString("DATENEW", "NothingFound");
                Date lastServe = formatter.parse(dateTime);
                long delta = Util.getDifference(lastServe, currentTime);
                if (delta >= ConfManager.getAdsFrequency()) {
                    Ads.showInterstitialAdvertising(context);
                    String date = formatter.format(Calendar.getInstance().getTime());
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("DATENEW", date).apply();
                }
            } catch (ParseException e) {
                Log.e("Helper ", e.getMessage());
                // The default string never parses, so reaching here with it means no ad has been
                // recorded yet: the first ad is shown and the clock starts. Any other unparseable
                // value shows nothing and is left as it is.
                if (dateTime.equals("NothingFound")) {
                    Ads.showInterstitialAdvertising(context);
                    String date = formatter.format(Calendar.getInstance().getTime());
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("DATENEW", date).apply();
                }
            }
        }
    }

}
