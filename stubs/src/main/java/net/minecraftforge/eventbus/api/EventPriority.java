// Stand-in for Forge's EventPriority: only what solnevo calls, not the real library.
package net.minecraftforge.eventbus.api;

/** Listener order: HIGHEST runs first, LOWEST last. */
public enum EventPriority {
  HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
