// Stand-in for Forge's FMLJavaModLoadingContext: only what solnevo calls, not the real library.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** Gives the mod its own (MOD) event bus. ModLoader resets it before each load. */
public final class FMLJavaModLoadingContext {
  private static FMLJavaModLoadingContext current = new FMLJavaModLoadingContext();

  /**
   * One mod bus is shared by all mods here, while Forge gives each mod container its own.
   */
  private final IEventBus modBus = new EventBus("mod");

  private FMLJavaModLoadingContext() {
  }

  public static FMLJavaModLoadingContext get() {
    return current;
  }

  /** Starts a fresh context with an empty mod bus (used by ModLoader). */
  public static FMLJavaModLoadingContext reset() {
    current = new FMLJavaModLoadingContext();
    return current;
  }

  public IEventBus getModEventBus() {
    return modBus;
  }
}
