// Stand-in for Forge's MinecraftForge: only what solnevo calls, not the real library.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** Holds the game-wide (FORGE) event bus. The host posts gameplay events here. */
public final class MinecraftForge {
  public static final IEventBus EVENT_BUS = new EventBus("forge");

  private MinecraftForge() {
  }
}
