// Stand-in for Minecraft's BeaconBlock: only what solnevo calls, not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The beacon: a block with a (passive) beacon block entity. */
public class BeaconBlock extends BaseEntityBlock {
  public BeaconBlock(Properties props) {
    super(props);
  }

  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    return new BeaconBlockEntity(pos, state);
  }

  @Override
  public RenderShape getRenderShape(BlockState state) {
    return RenderShape.MODEL;
  }
}
