// Stand-in for Minecraft's LevelLightEngine: only what solnevo calls, not the real game.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Light of a level. The stand-in level computes light on demand, so nothing is cached. */
public class LevelLightEngine {
  private final Level level;

  public LevelLightEngine(Level level) {
    this.level = level;
  }

  /** Relight after a change; light is computed when asked, so nothing to do. */
  public void m_7174_(BlockPos pos) {
  }

}
