// Stand-in for Minecraft's BlockColor: only what solnevo calls, not the real game.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

/** Tint of a block: level and pos may be null. -1 means no tint. */
@FunctionalInterface
public interface BlockColor {
  int m_92566_(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex);
}
