// Stand-in for the Google Mobile Ads SDK: marker for custom event adapters.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
}
