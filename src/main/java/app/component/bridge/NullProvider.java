/*
 * Provider whose get always yields null; one shared instance is enough because it holds no state.
 */
package app.component.bridge;

import com.google.firebase.inject.Provider;

/** Provider that always returns null. */
public final class NullProvider implements Provider<Object> {

  public static final NullProvider INSTANCE = new NullProvider();

  @Override
  public Object get() {
    return null;
  }
}
