// Stand-in for Minecraft's LevelReader: only what solnevo calls, not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** Read access to a level: blocks plus loading and light. */
public interface LevelReader extends BlockAndTintGetter {
  boolean m_46749_(BlockPos pos);

  boolean m_7232_(int chunkX, int chunkZ);

  int m_46803_(BlockPos pos);

}
