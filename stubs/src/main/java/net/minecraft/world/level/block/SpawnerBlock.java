// Stand-in for Minecraft's SpawnerBlock: only what solnevo calls, not the real game.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The monster spawner: its block entity spawns mobs while a player is near (server only). */
public class SpawnerBlock extends BaseEntityBlock {
  public SpawnerBlock(Properties props) {
    super(props);
  }

  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    return new SpawnerBlockEntity(pos, state);
  }

  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
    // The real block also gets a ticker on the client, which spins the displayed mob and shows
    // particles. Here there is none.
    return level.f_46443_ ? null : m_152132_(type, BlockEntityType.MOB_SPAWNER, SpawnerBlockEntity::serverTick);
  }
}
