// Stand-in for Minecraft's WorldOptions: only what solnevo calls, not the real game.
package net.minecraft.world.level.levelgen;

/** Seed and generation switches of a new world. */
public class WorldOptions {
  private final long seed;
  private final boolean generateStructures;
  private final boolean generateBonusChest;

  public WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {
    this.seed = seed;
    this.generateStructures = generateStructures;
    this.generateBonusChest = generateBonusChest;
  }

  public long m_247394_() {
    return seed;
  }
}
