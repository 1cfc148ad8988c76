// Stand-in for Forge's PlayerInteractEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Base of player clicks with a hand at a position. */
public class PlayerInteractEvent extends PlayerEvent {
  private final InteractionHand hand;
  /**
   * Hand and pos have no getters here, unlike Forge's getHand and getPos.
   */
  private final BlockPos pos;

  public PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) {
    super(player);
    this.hand = hand;
    this.pos = pos;
  }

  /** The stack held in the hand used. */
  public ItemStack getItemStack() {
    return getEntity().m_21120_(hand);
  }

  /** Posted on the client when the player swings the main hand at nothing. */
  public static class LeftClickEmpty extends PlayerInteractEvent {
    public LeftClickEmpty(Player player) {
      super(player, InteractionHand.MAIN_HAND, player.m_20183_());
    }
  }
}
