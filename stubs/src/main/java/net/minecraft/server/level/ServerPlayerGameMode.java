// Stand-in for Minecraft's ServerPlayerGameMode: only what solnevo calls, not the real game.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A server player's interactions with items and blocks. */
public class ServerPlayerGameMode {
  protected final ServerPlayer player;

  public ServerPlayerGameMode(ServerPlayer player) {
    this.player = player;
  }

  /**
   * useItem: right-click in the air. An item on cooldown does nothing; otherwise the held stack's
   * use runs and its result stack goes back into the hand.
   */
  public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
    if (player.m_5833_() || stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) {
      return InteractionResult.PASS;
    }
    net.minecraft.world.InteractionResultHolder<ItemStack> r = stack.m_41682_(level, player, hand);
    if (r.m_19095_() != stack) player.m_21008_(hand, r.m_19095_());
    return r.m_19089_();
  }

  /**
   * Right-click on a block: the block's own use first (unless sneaking with items in hand),
   * then the held item's use-on.
   */
  public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
      BlockHitResult hit) {
    if (player.m_5833_()) return InteractionResult.PASS;
    BlockState state = level.m_8055_(hit.m_82425_());
    boolean handsBusy = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
    if (!(player.m_6144_() && handsBusy)) {
      InteractionResult r = state.m_60664_(level, player, hand, hit);
      if (r.m_19077_()) return r;
    }
    if (stack.m_41619_()) return InteractionResult.PASS;
    UseOnContext ctx = new UseOnContext(player, hand, hit);
    InteractionResult first = stack.onItemUseFirst(ctx);
    if (first != InteractionResult.PASS) return first;
    return stack.m_41661_(ctx);
  }
}
