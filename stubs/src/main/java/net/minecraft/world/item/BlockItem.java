// Stand-in for Minecraft's BlockItem: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The item form of a block; using it on a block places the block. */
public class BlockItem extends Item {
  private final Block block;

  public BlockItem(Block block, Properties props) {
    super(props);
    this.block = block;
    registerBlockItem(block, this);
  }

  public Block m_40614_() {
    return block;
  }

  @Override
  public InteractionResult m_6225_(UseOnContext ctx) {
    return m_40576_(new BlockPlaceContext(ctx));
  }

  /** Places the block for the context: state from the block, set in the level, stack shrunk. */
  public InteractionResult m_40576_(BlockPlaceContext ctx) {
    if (!ctx.m_7059_()) {
      return InteractionResult.FAIL;
    }
    // Unlike Minecraft, no survival or entity-collision check is made on the state, and no place
    // sound, game event or block-entity tag follows.
    BlockState state = block.m_5573_(ctx);
    if (state == null) {
      return InteractionResult.FAIL;
    }
    Level level = ctx.m_43725_();
    BlockPos pos = ctx.m_8083_();
    if (!level.m_7731_(pos, state, 11)) {
      return InteractionResult.FAIL;
    }
    Player player = ctx.m_43723_();
    ItemStack stack = ctx.m_43722_();
    block.m_6402_(level, pos, state, player, stack);
    if (player == null || !player.m_150110_().f_35937_) {
      stack.m_41774_(1);
    }
    return InteractionResult.m_19078_(level.f_46443_);
  }

  @Override
  public String m_5524_() {
    ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
    return id == null ? super.m_5524_()
        : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
  }
}
