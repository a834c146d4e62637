package app.component.bridge;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

/** A {@link Runnable} that passes the given event to the handler of the given entry. */
public final class EventHandlerRunnable implements Runnable {

  public final Map.Entry entry;
  public final Event event;

  public EventHandlerRunnable(Map.Entry entry, Event event) {
    this.entry = entry;
    this.event = event;
  }

  /**
   * The entry key must be an EventHandler or the cast throws ClassCastException; the value is not
   * read.
   */
  @Override
  public void run() {
    ((EventHandler) entry.getKey()).handle(event);
  }
}
