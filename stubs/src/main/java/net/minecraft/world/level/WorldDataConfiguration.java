// Stand-in for Minecraft's WorldDataConfiguration: only what solnevo calls, not the real game.
package net.minecraft.world.level;

/** Enabled data packs and features of a world; the stand-in has one configuration. */
public final class WorldDataConfiguration {
  /**
   * Unlike the real default configuration, this one holds no data pack or feature settings.
   */
  public static final WorldDataConfiguration f_244649_ = new WorldDataConfiguration();

  private WorldDataConfiguration() {}
}
