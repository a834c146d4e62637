package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** A {@link Runnable} that sets the given provider on the {@link OptionalProvider}. */
public final class OptionalProviderRunnable implements Runnable {

  public final OptionalProvider optionalProvider;
  public final Provider<Object> provider;

  public OptionalProviderRunnable(OptionalProvider optionalProvider, Provider<Object> provider) {
    this.optionalProvider = optionalProvider;
    this.provider = provider;
  }

  @Override
  public void run() {
    // The provider is set only when this runs; creating the runnable changes nothing.
    optionalProvider.set(provider);
  }
}
