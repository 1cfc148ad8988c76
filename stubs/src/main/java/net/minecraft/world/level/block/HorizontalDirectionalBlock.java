// Stand-in for Minecraft's HorizontalDirectionalBlock: only what solnevo calls, not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class HorizontalDirectionalBlock extends Block {
  /** FACING. */
  public static final DirectionProperty f_54117_ = BlockStateProperties.HORIZONTAL_FACING;

  protected HorizontalDirectionalBlock(Properties props) {
    super(props);
  }
}
