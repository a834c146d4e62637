package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** Creates the component through its factory, using a container restricted to that component. */
public final class ComponentProvider implements Provider<Object> {
  public final Component<?> component;
  public final ComponentRuntime runtime;

  public ComponentProvider(ComponentRuntime runtime, Component<?> component) {
    this.runtime = runtime;
    this.component = component;
  }

  @Override
  public Object get() {
    // Each get() makes a new restricted container and calls the factory again; no result is kept
    // here.
    return component.getFactory().create(new RestrictedComponentContainer(component, runtime));
  }
}
