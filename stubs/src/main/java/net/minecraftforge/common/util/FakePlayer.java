// Stand-in for Forge's FakePlayer: only what solnevo calls, not the real library.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A server player with no client behind it, used by machines acting as a player. */
public class FakePlayer extends ServerPlayer {
  public FakePlayer(ServerLevel level, GameProfile name) {
    // Overrides none of ServerPlayer's behaviour, unlike Forge's FakePlayer.
    super(level.m_7654_(), level, name);
  }
}
