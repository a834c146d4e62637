/*
 * Runs one test that drives the app.component.bridge classes against firebase-components objects.
 * A ComponentRuntime resolves components through ComponentProvider, LazySet and OptionalProvider
 * get a value from their registration runnables, an EventHandlerRunnable hands an event to a
 * handler, and the factory and provider wrappers are checked to return the object they were built
 * with. The list calls is shared by the deferred handlers and the event handler, so the index read
 * at the end depends on the order of the steps before it.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.component.bridge.ChainedDeferredHandler;
import app.component.bridge.ConstantComponentFactory;
import app.component.bridge.EventHandlerRunnable;
import app.component.bridge.InstanceComponentFactory;
import app.component.bridge.NoOpDeferredHandler;
import app.component.bridge.NullProvider;
import app.component.bridge.RegistrarInstanceProvider;
import app.component.bridge.RegistrarProvider;
import app.component.bridge.ValueComponentFactory;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class BridgeTest {

    // The bridge classes work against real firebase-components 17.0.0 objects.
    @Test
    public void bridgeClassesWorkWithFirebaseComponents() {
        // sized declares its String dependency, so its factory may read the String component
        // "piano" and yields its length, 5.
        Component<Integer> sized = Component.builder(Integer.class)
                .add(Dependency.required(String.class))
                .factory(c -> c.get(String.class).length()).build();
        Component<Long> undeclared = Component.builder(Long.class)
                .factory(c -> (long) c.get(String.class).length()).build();
        // Runnable::run is the executor, so nothing is handed to another thread; the empty list
        // means no registrars add components.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of("piano", String.class), sized, undeclared);
        assertEquals(5, new ComponentProvider(runtime, sized).get());
        // The factory of undeclared reads String without declaring it, which the runtime refuses
        // with DependencyException.
        assertThrows(DependencyException.class,
                () -> new ComponentProvider(runtime, undeclared).get());

        Provider<Object> song = () -> "song";
        LazySet<Object> set = new LazySet<>(Collections.emptyList());
        assertEquals(Collections.emptySet(), set.get());
        // Running the registration runnable adds the value of song, so the set that was empty now
        // holds "song".
        new LazySetRegistrationRunnable(set, song).run();
        assertEquals(Collections.singleton("song"), set.get());

        List<String> calls = new ArrayList<>();
        OptionalProvider<Object> optional = OptionalProvider.empty();
        // The handlers form a chain of first, then the no-op, then second, so one value arriving
        // must record first before second.
        optional.whenAvailable(new ChainedDeferredHandler(p -> calls.add("first " + p.get()),
                new ChainedDeferredHandler(NoOpDeferredHandler.INSTANCE,
                        p -> calls.add("second " + p.get()))));
        // No provider is set yet, so get gives null and neither handler has run.
        assertNull(optional.get());
        new OptionalProviderRunnable(optional, song).run();
        assertEquals("song", optional.get());
        assertEquals(List.of("first song", "second song"), calls);

        Event<String> event = new Event<>(String.class, "played");
        EventHandler<String> handler = e -> calls.add(e.getPayload());
        new EventHandlerRunnable(new AbstractMap.SimpleEntry<>(handler, null), event).run();
        // calls already holds the two handler entries, so the payload lands at index 2.
        assertEquals("played", calls.get(2));

        // assertSame, not assertEquals, because each wrapper must return the very instance it
        // holds.
        Object held = new Object();
        assertSame(held, new ConstantComponentFactory(held).create(runtime));
        assertSame(held, new InstanceComponentFactory(held).create(runtime));
        assertSame(held, new ValueComponentFactory(held).create(runtime));
        ComponentRegistrar registrar = Collections::emptyList;
        assertSame(registrar, new RegistrarProvider(registrar).get());
        assertSame(registrar, new RegistrarInstanceProvider(registrar).get());
        assertNull(NullProvider.INSTANCE.get());
    }
}
