// Stand-in for Minecraft's BaseEntityBlock: only what solnevo calls, not the real game.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
  protected BaseEntityBlock(Properties props) {
    super(props);
  }

  /** Entity blocks are drawn by their block-entity renderer unless they say otherwise. */
  @Override
  public RenderShape getRenderShape(BlockState state) {
    return RenderShape.INVISIBLE;
  }

  /** The ticker only when the asked type is the block's own type. */
  @SuppressWarnings("unchecked")
  protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> m_152132_(
      BlockEntityType<A> asked, BlockEntityType<E> own, BlockEntityTicker<? super E> ticker) {
    return own == asked ? (BlockEntityTicker<A>) ticker : null;
  }

  protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(
      BlockEntityType<A> asked, BlockEntityType<E> own, BlockEntityTicker<? super E> ticker) {
    return m_152132_(asked, own, ticker);
  }
}
