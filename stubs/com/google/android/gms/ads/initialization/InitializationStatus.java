// Stand-in for the Google Mobile Ads SDK: initialization status (no adapters here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
