/*
 * Holds one lazily started client shared by all client tests. The first call to mc() loads the
 * mods for the client side, takes the game instance and opens an integrated world. Every helper
 * goes through mc(), so any of them can be called first. level() and serverPlayer() reach the
 * server side of that world, stand() places the player, tick() advances the client, and frame()
 * renders one frame whose recorded draws the tests inspect.
 */
package com.solnevo.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * Starts the mod on the client side as Forge does and opens a single-player world on the
 * integrated server; tests run ticks and frames and read what a frame drew.
 */
public final class ClientWorld {
  private static Minecraft mc;

  private ClientWorld() {
  }

  /**
   * Synchronized so concurrent callers cannot start the game twice; mc stays null until this first
   * call and is never reset.
   */
  public static synchronized Minecraft mc() {
    if (mc == null) {
      ModLoader.load(Dist.CLIENT);
      mc = Minecraft.getInstance();
      mc.startIntegratedWorld("test", 0L);
    }
    return mc;
  }

  public static ServerLevel level() {
    return mc().m_91092_().m_129783_();
  }

  public static LocalPlayer player() {
    return mc().f_91074_;
  }

  /** The local player's server-side self. */
  public static ServerPlayer serverPlayer() {
    // Finds the server player with the same UUID as the local player.
    return mc().m_91092_().m_6846_().m_11259_(player().m_20148_());
  }

  /** Puts the player (both sides) at a spot on a stone floor. */
  public static ServerPlayer stand(BlockPos at) {
    // Lays a 7 by 7 stone floor one block below the spot, from -3 to +3 on x and z.
    for (int x = -3; x <= 3; x++) {
      for (int z = -3; z <= 3; z++) {
        level().m_46597_(at.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_());
      }
    }
    ServerPlayer sp = serverPlayer();
    // Both the server and client copies get the same block-centred position: x and z plus 0.5, y
    // unchanged.
    sp.m_6021_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
    player().m_6021_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
    return sp;
  }

  public static void tick(int ticks) {
    for (int i = 0; i < ticks; i++) {
      mc().tick();
    }
  }

  public static GuiGraphics frame() {
    // Partial tick 0 renders exactly at the last tick's state.
    return mc().renderFrame(0f);
  }
}
