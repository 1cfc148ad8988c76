// Stand-in for Botania's TerrestrialAgglomerationPlateBlock: only what solnevo calls, not the real library.
package vazkii.botania.common.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import vazkii.botania.common.block.block_entity.TerrestrialAgglomerationPlateBlockEntity;

/** The Terrestrial Agglomeration Plate block. */
public class TerrestrialAgglomerationPlateBlock extends Block implements EntityBlock {
  public TerrestrialAgglomerationPlateBlock(BlockBehaviour.Properties props) {
    super(props);
  }

  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    return new TerrestrialAgglomerationPlateBlockEntity(pos, state);
  }

  /**
   * The type argument is never checked here, so any plate block entity ticks, while Botania's
   * plate returns a ticker only for its own registered type.
   */
  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
    if (level.f_46443_) {
      return null;
    }
    return (lvl, pos, st, be) -> {
      if (be instanceof TerrestrialAgglomerationPlateBlockEntity plate) {
        TerrestrialAgglomerationPlateBlockEntity.serverTick(lvl, pos, st, plate);
      }
    };
  }
}
