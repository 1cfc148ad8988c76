// Stand-in for Forge's IEventBus: only what solnevo calls, not the real library.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** An event bus. The working implementation is net.minecraftforge.eventbus.EventBus. */
public interface IEventBus {
  /** Registers the static @SubscribeEvent methods of a Class, or the instance ones of any other object. */
  void register(Object target);

  <T extends Event> void addListener(Consumer<T> consumer);

  <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
      Consumer<T> consumer);

  /** Runs the listeners in priority order; returns true when the event ended canceled. */
  boolean post(Event event);
}
