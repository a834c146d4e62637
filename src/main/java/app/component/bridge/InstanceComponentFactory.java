/*
 * Factory whose create always hands back the object passed to the constructor, with no lookup
 * through the container argument.
 */
package app.component.bridge;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class InstanceComponentFactory implements ComponentFactory {

  public final Object value;

  public InstanceComponentFactory(Object value) {
    this.value = value;
  }

  @Override
  public Object create(ComponentContainer container) {
    return value;
  }
}
