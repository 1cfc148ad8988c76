/*
 * Holds a TrophyBlockEntity in a horizontally facing block. On placement, the block turns toward
 * the player who places it. It has a fixed box outline and draws its regular block model.
 */
package com.solnevo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class TrophyBlock extends BaseEntityBlock {

  public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
  /**
   * The outline is 10/16 wide, centred, and 14/16 tall.
   */
  private static final VoxelShape SHAPE = m_49796_(3, 0, 3, 13, 14, 13);

  public TrophyBlock(BlockBehaviour.Properties props) {
    super(props);
    // Sets NORTH as the default facing, for states not made by placement.
    m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
  }

  @Override
  protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    builder.m_61104_(FACING);
  }

  @Override
  public BlockState m_5573_(BlockPlaceContext ctx) {
    // Uses the opposite of the placer's horizontal look direction. Example: a player looking north
    // gets a block facing south, toward them.
    return m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
  }

  @Override
  public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
    return SHAPE;
  }

  @Override
  public RenderShape m_7514_(BlockState state) {
    // MODEL draws the block's ordinary baked model, unlike the pylon's animated entity rendering.
    return RenderShape.MODEL;
  }

  @Nullable
  @Override
  public BlockEntity m_142194_(BlockPos pos, BlockState state) {
    return new TrophyBlockEntity(pos, state);
  }
}
