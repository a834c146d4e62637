/*
 * Combines two deferred handlers into one, so whatever calls handle reaches both of them with the
 * same provider instance.
 */
package app.component.bridge;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/** Passes the provider to both handlers, first then second. */
public final class ChainedDeferredHandler implements Deferred.DeferredHandler<Object> {

  public final Deferred.DeferredHandler<Object> first;
  public final Deferred.DeferredHandler<Object> second;

  public ChainedDeferredHandler(
      Deferred.DeferredHandler<Object> first, Deferred.DeferredHandler<Object> second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public void handle(Provider<Object> provider) {
    // If first throws, second never receives the provider.
    first.handle(provider);
    second.handle(provider);
  }
}
