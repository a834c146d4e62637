package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;
import com.google.android.gms.internal.ads.zzbhi;

/**
 * Every setter changes this instance and returns it, so calls can be chained. The static a and b
 * read the stored state back.
 */
public final class zzb {
  private final zzbhi zza = new zzbhi();

  private String zzb;

 /**
   * Passes the {@link NetworkExtras} on to the underlying request.
   *
   * @return a reference to this builder
   */
  public final zzb zzc(NetworkExtras networkExtras) {
    this.zza.zzt(networkExtras);
    return this;
  }

  /**
   * Adds extras for a mediation adapter.
   */
  public final zzb zzd(Class<? extends MediationAdapter> adapterClass,
      Bundle customEventExtras) {
    this.zza.zzu(adapterClass, customEventExtras);
    return this;
  }

  /**
   * Adds a custom event extras for the custom event adapter.
   */
  public final zzb zze(Class<? extends CustomEvent> customEventClass,
      Bundle customEventExtras) {
    this.zza.zzv(customEventClass, customEventExtras);
    return this;
  }

  /**
   * Stores the query as given. A later call overwrites it.
   */
  public final zzb zzf(String query) {
    this.zzb = query;
    return this;
  }

  /**
   * Returns the builder's own field object, not a copy, so changes made through it affect this
   * builder.
   */
  public static zzbhi a(zzb builder) {
    return builder.zza;
  }

  public static String b(zzb builder) {
    return builder.zzb;
  }
}
