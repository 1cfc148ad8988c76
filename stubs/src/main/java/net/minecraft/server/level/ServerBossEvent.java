// Stand-in for Minecraft's ServerBossEvent: only what solnevo calls, not the real game.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar on the server, with the players who see it. */
public class ServerBossEvent extends BossEvent {
  private final Set<ServerPlayer> players = new LinkedHashSet<>();

  public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
    super(UUID.randomUUID(), name, color, overlay);
  }

  @Override
  public void m_142711_(float progress) {
    super.m_142711_(Math.max(0f, Math.min(1f, progress)));
  }

  public void m_6543_(ServerPlayer player) {
    players.add(player);
    // The bar is shown to a joined player whatever its visibility, unlike the game, which checks
    // it first.
    if (player.connection != null) player.connection.showBossEvent(this);
  }

  public void m_6539_(ServerPlayer player) {
    players.remove(player);
    if (player.connection != null) player.connection.hideBossEvent(this);
  }

}
