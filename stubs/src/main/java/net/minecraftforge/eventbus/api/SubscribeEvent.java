// Stand-in for Forge's SubscribeEvent: only what solnevo calls, not the real library.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a one-parameter method as an event listener when its object or class is registered. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {
  EventPriority priority() default EventPriority.NORMAL;

  boolean receiveCanceled() default false;
}
