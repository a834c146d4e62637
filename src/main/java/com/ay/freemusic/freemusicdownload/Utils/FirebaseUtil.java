/*
 * Loads the remote configuration. connFirebase listens on a Realtime Database path, and each time
 * a non-empty value arrives it converts the value to a ConfObject. It caches that JSON plus one
 * extra key/value pair in shared preferences and copies every setting into ConfManager.
 */
package com.ay.freemusic.freemusicdownload.Utils;

import android.content.Context;

import com.ay.freemusic.freemusicdownload.models.ConfManager;
import com.ay.freemusic.freemusicdownload.models.ConfObject;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

public class FirebaseUtil {

    public static void connFirebase(final String path, final String key, final String value, final Context context)
    {
        DatabaseReference database = FirebaseDatabase.getInstance().getReference(path);
        // addValueEventListener stays attached and fires again on every later change, so each
        // update refreshes the cache and ConfManager. Every call to connFirebase adds another
        // listener.
        database.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing or empty node has no value: nothing is loaded or cached.
                if (snapshot.getValue() == null) {
                    return;
                }

                Gson gson = new Gson();
                // The same JSON text is parsed here and cached below, so initialize later reads
                // back exactly this string.
                ConfObject confObject = gson.fromJson(gson.toJson(snapshot.getValue()), ConfObject.class);

                // Stores the JSON under path and then value under key, for example the request
                // date that initialize passes as confRequestTimeKey.
                SharedPrefUtil.storeSettings(path, gson.toJson(snapshot.getValue()),key,value, context);

                ConfManager.setAdsFrequency(confObject.getAdsFrequency());
                ConfManager.setDomainName(confObject.getDomainName());
                ConfManager.setEnableAds(confObject.isEnableAds());
                ConfManager.setEnableButton(confObject.isEnableButton());
                ConfManager.setIsAppRelease(confObject.isAppRelease());
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }
}
