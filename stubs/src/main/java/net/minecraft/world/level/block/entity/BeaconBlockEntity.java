// Stand-in for Minecraft's BeaconBlockEntity: only what solnevo calls, not the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The beacon's block entity. solnevo only checks that one stands at a position. */
public class BeaconBlockEntity extends BlockEntity {
  public BeaconBlockEntity(BlockPos pos, BlockState state) {
    super(BlockEntityType.f_58930_, pos, state);
  }
}
