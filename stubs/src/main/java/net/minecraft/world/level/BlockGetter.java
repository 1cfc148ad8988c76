// Stand-in for Minecraft's BlockGetter: only what solnevo calls, not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Read access to blocks and block entities. */
public interface BlockGetter {
  BlockEntity m_7702_(BlockPos pos);

  BlockState m_8055_(BlockPos pos);
}
