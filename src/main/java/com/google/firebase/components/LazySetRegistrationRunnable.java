package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** A {@link Runnable} that registers a given provider with the given {@link LazySet}. */
public final class LazySetRegistrationRunnable implements Runnable {

  public final LazySet lazySet;
  public final Provider<Object> provider;

  public LazySetRegistrationRunnable(LazySet lazySet, Provider<Object> provider) {
    this.lazySet = lazySet;
    this.provider = provider;
  }

  @Override
  public void run() {
    // Adds on run, not on construction, so the provider joins the set only when executed.
    lazySet.add(provider);
  }
}
