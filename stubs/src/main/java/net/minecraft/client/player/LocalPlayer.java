// Stand-in for Minecraft's LocalPlayer: only what solnevo calls, not the real game.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameType;

/** The player this client controls. */
public class LocalPlayer extends AbstractClientPlayer {
  /** connection */
  public final ClientPacketListener f_108617_;

  public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) {
    super(level, profile);
    this.f_108617_ = connection;
  }

  private GameType mode() {
    Minecraft mc = Minecraft.m_91087_();
    return mc.f_91072_ == null ? GameType.SURVIVAL : mc.f_91072_.playerMode();
  }

  @Override
  public boolean m_7500_() {
    return mode() == GameType.CREATIVE;
  }

  @Override
  public boolean m_5833_() {
    return mode() == GameType.SPECTATOR;
  }

  /**
   * displayClientMessage: chat lines go to the chat, action-bar lines above the hotbar; both are
   * printed on standard output, as there is no screen to read them from.
   */
  @Override
  public void m_5661_(Component message, boolean actionBar) {
    super.m_5661_(message, actionBar);
    if (!actionBar) Minecraft.m_91087_().f_91065_.m_93076_().m_93785_(message);
    System.out.println((actionBar ? "[ACTION BAR] " : "[CHAT] ") + message.getString());
  }
}
