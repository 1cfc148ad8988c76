// Stand-in for Botania's ManaPoolBlock: only what solnevo calls, not the real library.
package vazkii.botania.common.block.mana;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import vazkii.botania.common.block.block_entity.mana.ManaPoolBlockEntity;

/** The mana pool block; a creative pool is always full. */
public class ManaPoolBlock extends Block implements EntityBlock {
  private final boolean creative;

  public ManaPoolBlock(BlockBehaviour.Properties props, boolean creative) {
    super(props);
    this.creative = creative;
  }

  public boolean isCreative() {
    return creative;
  }

  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    return new ManaPoolBlockEntity(pos, state);
  }

  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
    // Clients get no ticker in this stub, while Botania's pool also ticks on the client side to
    // show its particles.
    if (level.f_46443_) {
      return null;
    }
    return (lvl, pos, st, be) -> {
      if (be instanceof ManaPoolBlockEntity pool) {
        ManaPoolBlockEntity.serverTick(lvl, pos, st, pool);
      }
    };
  }
}
