// Stand-in for Minecraft's LerpingBossEvent: only what solnevo calls, not the real game.
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar as the client shows it; id, name and progress come from BossEvent. */
public class LerpingBossEvent extends BossEvent {
  /**
   * Progress is not lerped here, unlike the game's class, which eases it over time.
   */
  public LerpingBossEvent(UUID id, Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
    super(id, name, color, overlay);
  }
}
