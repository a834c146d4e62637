package app.component.bridge;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.inject.Provider;

/**
 * Wraps the registrar with a provider.
 *
 * <p>Calling {@link #get()} returns the wrapped registrar.
 */
public final class RegistrarInstanceProvider implements Provider<ComponentRegistrar> {

  public final ComponentRegistrar registrar;

  public RegistrarInstanceProvider(ComponentRegistrar registrar) {
    this.registrar = registrar;
  }

  @Override
  public ComponentRegistrar get() {
    // Returns the object given to the constructor each time, null included.
    return registrar;
  }
}
