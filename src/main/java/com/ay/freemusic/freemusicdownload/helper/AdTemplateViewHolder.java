/*
 * Holds one native ad row of a RecyclerView. It looks up its TemplateView once when the holder is
 * made, and setUnifiedNativeAd then puts the ad it is given into that view.
 */
package com.ay.freemusic.freemusicdownload.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ay.freemusic.freemusicdownload.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The native ad row of the song lists (layout ad_template_small).
 */
public class AdTemplateViewHolder extends RecyclerView.ViewHolder {

    private final TemplateView templateView;

    public AdTemplateViewHolder(View view) {
        super(view);
        templateView = view.findViewById(R.id.nativeTemplateView);
    }

    public void setUnifiedNativeAd(NativeAd nativeAd) {
        templateView.setNativeAd(nativeAd);
    }
}
