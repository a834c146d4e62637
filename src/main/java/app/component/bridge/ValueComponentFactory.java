/*
 * Component factory that wraps a fixed object and returns it unchanged from each create call,
 * without reading the container.
 */
package app.component.bridge;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ValueComponentFactory implements ComponentFactory {

  public final Object value;

  public ValueComponentFactory(Object value) {
    this.value = value;
  }

  @Override
  public Object create(ComponentContainer container) {
    return value;
  }
}
