// Stand-in for Forge's ClientPlayerNetworkEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.Event;

/** The local player joining or leaving a server. */
public abstract class ClientPlayerNetworkEvent extends Event {
  /**
   * No getter returns this player in this stub, unlike Forge's event, which has getPlayer.
   */
  private final LocalPlayer player;

  protected ClientPlayerNetworkEvent(LocalPlayer player) {
    this.player = player;
  }

  /** Joined a server. */
  public static class LoggingIn extends ClientPlayerNetworkEvent {
    public LoggingIn(LocalPlayer player) {
      super(player);
    }
  }

  /** Left a server (player may be null). */
  public static class LoggingOut extends ClientPlayerNetworkEvent {
    public LoggingOut(LocalPlayer player) {
      super(player);
    }
  }
}
