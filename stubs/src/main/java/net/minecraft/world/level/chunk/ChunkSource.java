// Stand-in for Minecraft's ChunkSource: only what solnevo calls, not the real game.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.lighting.LevelLightEngine;

/** Chunk access of a level; here only the light engine. */
public class ChunkSource {
  private final LevelLightEngine lightEngine;

  public ChunkSource(Level level) {
    this.lightEngine = new LevelLightEngine(level);
  }

  public LevelLightEngine m_7827_() {
    return lightEngine;
  }
}
