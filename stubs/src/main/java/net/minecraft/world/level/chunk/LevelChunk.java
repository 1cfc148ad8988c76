// Stand-in for Minecraft's LevelChunk: only what solnevo calls, not the real game.
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A 16x16 column of a level; a view on the level's own maps. */
public class LevelChunk {
  private final Level level;
  private final int x;
  private final int z;

  public LevelChunk(Level level, int x, int z) {
    this.level = level;
    this.x = x;
    this.z = z;
  }

  /** The block entities inside this column. */
  public Map<BlockPos, BlockEntity> m_62954_() {
    return level.blockEntitiesInChunk(x, z);
  }
}
