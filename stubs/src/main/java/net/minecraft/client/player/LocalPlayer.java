// Stand-in for Minecraft's LocalPlayer: only what solnevo calls, not the real game.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

/** The player this client controls. */
public class LocalPlayer extends AbstractClientPlayer {
  /** connection */
  public final ClientPacketListener f_108617_;

  public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) {
    super(level, profile);
    this.f_108617_ = connection;
  }
}
