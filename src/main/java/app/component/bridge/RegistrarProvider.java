package app.component.bridge;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.inject.Provider;

/**
 * Wraps the registrar with a provider.
 *
 * <p>Calling {@link #get()} returns the wrapped registrar.
 */
public final class RegistrarProvider implements Provider<ComponentRegistrar> {

  public final ComponentRegistrar registrar;

  public RegistrarProvider(ComponentRegistrar registrar) {
    this.registrar = registrar;
  }

  @Override
  public ComponentRegistrar get() {
    // The same registrar is returned on every call; nothing is built lazily.
    return registrar;
  }
}
