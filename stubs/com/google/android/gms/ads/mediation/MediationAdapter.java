// Stand-in for the Google Mobile Ads SDK: marker for mediation adapters.
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
