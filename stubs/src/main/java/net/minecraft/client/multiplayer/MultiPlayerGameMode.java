// Stand-in for Minecraft's MultiPlayerGameMode: only what solnevo calls, not the real game.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/**
 * The client's actions: each is sent to the integrated server, whose player does it there, and
 * the client copy acts too where the game does so (item use). Holds the local player's game mode.
 */
public class MultiPlayerGameMode {
  private final Minecraft minecraft;
  private GameType localMode = GameType.SURVIVAL;

  public MultiPlayerGameMode(Minecraft minecraft) {
    this.minecraft = minecraft;
  }

  /** The local player's game mode, as the server last said. */
  public GameType playerMode() {
    return localMode;
  }

  public void setLocalMode(GameType mode) {
    this.localMode = mode;
  }

  /**
   * Minecraft's MultiPlayerGameMode is given its ClientPacketListener when built; this stub
   * reaches it through the local player, so with no player every packet below is skipped.
   */
  private ClientPacketListener connection() {
    LocalPlayer p = minecraft.f_91074_;
    return p == null ? null : p.f_108617_;
  }

  /**
   * Sends the use to the server (its player uses the held item on the next server tick)
   * and uses the client copy's item, as the game does for client-side effects.
   */
  public InteractionResult m_233721_(Player player, InteractionHand hand) {
    if (localMode == GameType.SPECTATOR) return InteractionResult.PASS;
    ClientPacketListener c = connection();
    if (c != null) c.sendUseItem(hand);
    if (player.m_36335_().m_41519_(player.m_21120_(hand).m_41720_())) return InteractionResult.PASS;
    return player.m_21120_(hand).m_41682_(player.m_9236_(), player, hand).m_19089_();
  }

  /** releaseUsingItem: the server player and the client copy both release the item in use. */
  public void releaseUsingItem(Player player) {
    ClientPacketListener c = connection();
    if (c != null) c.sendReleaseUsingItem();
    player.m_21253_();
  }

  /** The server presses a button of the player's open menu. */
  public void m_105208_(int containerId, int buttonId) {
    ClientPacketListener c = connection();
    if (c != null) c.sendContainerButtonClick(containerId, buttonId);
  }
}
