// Stand-in for the Google Mobile Ads SDK: marker for ad network extras.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
