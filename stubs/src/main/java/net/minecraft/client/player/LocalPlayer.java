// Stand-in for Minecraft's LocalPlayer: only what solnevo calls, not the real game.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/** The player this client controls. */
public class LocalPlayer extends AbstractClientPlayer {
  public final ClientPacketListener f_108617_;

  public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) {
    super(level, profile);
    this.f_108617_ = connection;
  }

  /** The client moves its own player (by its velocity, with gravity unless flying). */
  @Override
  protected boolean ownsMovement() {
    return true;
  }

  /** travel: creative or tiara flight keeps the player up and slows it like air; else falls. */
  @Override
  public void m_7023_(Vec3 input) {
    if (!m_150110_().f_35935_) {
      super.m_7023_(input);
      return;
    }
    m_6478_(MoverType.SELF, m_20184_());
    Vec3 v = m_20184_();
    m_20334_(v.f_82479_ * 0.91, v.f_82480_ * 0.6, v.f_82481_ * 0.91);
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
   * Chat lines go to the chat, action-bar lines above the hotbar (printed
   * on standard output, as there is no screen to read them from).
   */
  @Override
  public void m_5661_(Component message, boolean actionBar) {
    super.m_5661_(message, actionBar);
    if (actionBar) {
      // Minecraft shows this as the GUI overlay message; this stub prints it instead.
      System.out.println("[ACTION BAR] " + message.getString());
    } else {
      Minecraft.m_91087_().f_91065_.m_93076_().m_93785_(message);
    }
  }
}
