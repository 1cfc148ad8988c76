// Stand-in for Botania's ForgeSpecialFlowerBlock: only what solnevo calls, not the real library.
package vazkii.botania.forge.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.block_entity.SpecialFlowerBlockEntity;

/** A special flower block: creates its flower block entity and ticks it on both sides. */
public class ForgeSpecialFlowerBlock extends Block implements EntityBlock {
  /**
   * The stew effect and duration are kept but never applied, since this block extends Block;
   * Botania's flower block extends the vanilla FlowerBlock, which gives them to suspicious stew.
   */
  private final MobEffect stewEffect;
  private final int stewDuration;
  private final Supplier<BlockEntityType<? extends SpecialFlowerBlockEntity>> blockEntityType;

  public ForgeSpecialFlowerBlock(MobEffect stewEffect, int stewDuration, BlockBehaviour.Properties props,
      Supplier<BlockEntityType<? extends SpecialFlowerBlockEntity>> blockEntityType) {
    super(props);
    this.stewEffect = stewEffect;
    this.stewDuration = stewDuration;
    this.blockEntityType = blockEntityType;
  }

  @Override
  @Nullable
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    return blockEntityType.get().m_155264_(pos, state);
  }

  @Override
  @Nullable
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
    return (lvl, pos, st, be) -> {
      if (be instanceof SpecialFlowerBlockEntity flower) {
        SpecialFlowerBlockEntity.commonTick(lvl, pos, st, flower);
      }
    };
  }
}
