/*
 * Component factory that returns the one stored object on every create call and ignores the
 * container it is given.
 */
package app.component.bridge;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ConstantComponentFactory implements ComponentFactory {

  public final Object value;

  public ConstantComponentFactory(Object value) {
    this.value = value;
  }

  @Override
  public Object create(ComponentContainer container) {
    return value;
  }
}
