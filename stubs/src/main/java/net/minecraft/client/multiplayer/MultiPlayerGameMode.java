// Stand-in for Minecraft's MultiPlayerGameMode: only what solnevo calls, not the real game.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

/** The client's actions, forwarded to the integrated server's player when there is one. */
public class MultiPlayerGameMode {
  private final Minecraft minecraft;

  public MultiPlayerGameMode(Minecraft minecraft) {
    this.minecraft = minecraft;
  }

  /** useItem: the client copy uses the held item (the server copy is driven by the server). */
  public InteractionResult m_233721_(Player player, InteractionHand hand) {
    return player.m_21120_(hand).m_41682_(player.m_9236_(), player, hand).m_19089_();
  }

  /** handleInventoryButtonClick: presses a menu button on the open menu. */
  public void m_105208_(int containerId, int buttonId) {
    Player player = minecraft.f_91074_;
    if (player != null && player.f_36096_ != null && player.f_36096_.f_38840_ == containerId) {
      player.f_36096_.m_6366_(player, buttonId);
    }
  }
}
