// Stand-in for Minecraft's WorldPreset: only what solnevo calls, not the real game.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.world.level.levelgen.WorldDimensions;

/** A world type offered on the create-world screen. */
public class WorldPreset {
  private final String name;
  private final boolean flat;

  public WorldPreset(String name, boolean flat) {
    this.name = name;
    this.flat = flat;
  }

  public WorldDimensions m_247748_() {
    return new WorldDimensions(name, flat);
  }
}
