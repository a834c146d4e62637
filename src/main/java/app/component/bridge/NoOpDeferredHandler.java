package app.component.bridge;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/** Deferred handler that does nothing with the provider. */
public final class NoOpDeferredHandler implements Deferred.DeferredHandler<Object> {

  /**
   * Holds no state, so one shared instance serves every deferred value.
   */
  public static final NoOpDeferredHandler INSTANCE = new NoOpDeferredHandler();

  @Override
  public void handle(Provider<Object> provider) {}
}
