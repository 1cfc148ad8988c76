// Stand-in for Minecraft's AbstractClientPlayer: only what solnevo calls, not the real game.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** A player as the client sees it. */
public abstract class AbstractClientPlayer extends Player {
  protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
    super(level, BlockPos.f_121853_, 0f, profile);
  }

  /** The default skin for the player's UUID. */
  public ResourceLocation m_108560_() {
    // Minecraft prefers the player's downloaded skin; this stub always returns the default.
    return DefaultPlayerSkin.m_118627_(m_20148_());
  }
}
