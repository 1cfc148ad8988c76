/*
 * Block for the corrupted pylon, which owns a CorruptedPylonBlockEntity. The block supplies a
 * fixed outline shape and a bonus to nearby enchanting power. It defers drawing to a block entity
 * renderer. It hands out one of two tickers: a particle tick on the client and a mana-boost tick
 * on the server, both implemented in the block entity.
 */
package com.solnevo.block;

import com.solnevo.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Animated pylon block that boosts nearby Terrestrial Agglomeration Plates with Darkana.
 */
public class CorruptedPylonBlock extends BaseEntityBlock {

  /**
   * The box is in sixteenths of a block: 12 wide, centred, and 21 tall, so the outline reaches
   * 5/16 above its own block space.
   */
  private static final VoxelShape SHAPE = m_49796_(2, 0, 2, 14, 21, 14);

  public CorruptedPylonBlock(BlockBehaviour.Properties props) {
    super(props);
  }

  @Override
  public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
    return SHAPE;
  }

  @Override
  public RenderShape m_7514_(BlockState state) {
    // ENTITYBLOCK_ANIMATED skips the static block model, leaving all rendering to the block
    // entity's renderer.
    return RenderShape.ENTITYBLOCK_ANIMATED;
  }

  @Override
  public float getEnchantPowerBonus(BlockState state, LevelReader level, BlockPos pos) {
    // Returns fifteen times a bookshelf's bonus of 1, which is the vanilla enchanting table's
    // usual power cap on its own.
    return 15.0F;
  }

  @Nullable
  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    return new CorruptedPylonBlockEntity(pos, state);
  }

  @Nullable
  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                BlockEntityType<T> type) {
    // The helper returns null unless type is the pylon's registered type, which is why each
    // lambda's cast holds. The level's client-side flag chooses which tick runs.
    return m_152132_(type, ModBlockEntities.CORRUPTED_PYLON.get(), level.f_46443_
        ? (l, p, s, be) -> CorruptedPylonBlockEntity.clientTick(l, p, s, (CorruptedPylonBlockEntity) be)
        : (l, p, s, be) -> CorruptedPylonBlockEntity.serverTick(l, p, s, (CorruptedPylonBlockEntity) be));
  }
}
