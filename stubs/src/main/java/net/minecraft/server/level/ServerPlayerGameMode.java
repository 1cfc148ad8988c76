// Stand-in for Minecraft's ServerPlayerGameMode: only what solnevo calls, not the real game.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

/** A server player's interactions with items and blocks. */
public class ServerPlayerGameMode {
  protected final ServerPlayer player;

  public ServerPlayerGameMode(ServerPlayer player) {
    this.player = player;
  }

  /**
   * Right-click in the air. An item on cooldown does nothing; otherwise the held stack's
   * use runs and its result stack goes back into the hand.
   */
  public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
    if (player.m_5833_() || stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) {
      return InteractionResult.PASS;
    }
    // No Forge RightClickItem event is posted first here, while in Forge a cancelled event ends
    // the use.
    net.minecraft.world.InteractionResultHolder<ItemStack> r = stack.m_41682_(level, player, hand);
    if (r.m_19095_() != stack) player.m_21008_(hand, r.m_19095_());
    return r.m_19089_();
  }

  /**
   * The player breaks the block at pos. Posts BlockEvent.BreakEvent (cancelling it
   * keeps the block), lets the held stack count the break (tools wear), then removes the block.
   */
  public boolean m_9280_(BlockPos pos) {
    Level level = player.m_9236_();
    BlockState state = level.m_8055_(pos);
    if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
      return false;
    }
    player.m_21205_().m_41686_(level, state, pos, player);
    // The block is removed without drops here, while the game drops its loot when the player can
    // harvest it.
    return level.m_7471_(pos, false);
  }

  /**
   * Right-click on a block: Forge's onItemUseFirst of the held item, then the block's own use
   * (unless sneaking with items in hand), then the held item's use-on.
   */
  public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
      BlockHitResult hit) {
    if (player.m_5833_()) return InteractionResult.PASS;
    UseOnContext ctx = new UseOnContext(player, hand, hit);
    if (!stack.m_41619_()) {
      InteractionResult first = stack.onItemUseFirst(ctx);
      if (first != InteractionResult.PASS) return first;
    }
    BlockState state = level.m_8055_(hit.m_82425_());
    boolean handsBusy = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
    if (!(player.m_6144_() && handsBusy)) {
      InteractionResult r = state.m_60664_(level, player, hand, hit);
      if (r.m_19077_()) return r;
    }
    if (stack.m_41619_()) return InteractionResult.PASS;
    return stack.m_41661_(ctx);
  }
}
