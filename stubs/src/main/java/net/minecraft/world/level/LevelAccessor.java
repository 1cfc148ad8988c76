// Stand-in for Minecraft's LevelAccessor: only what solnevo calls, not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.block.state.BlockState;

/** Read and write access to a level. */
public interface LevelAccessor extends LevelReader {
  boolean m_7731_(BlockPos pos, BlockState state, int flags);

  long m_46467_();

  MinecraftServer m_7654_();

  DifficultyInstance m_6436_(BlockPos pos);
}
