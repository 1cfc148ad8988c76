/*
 * Gives tests one shared, lazily started server and helpers that act on its level. server() loads
 * the mod for the dedicated-server side before creating the server, and every helper goes through
 * it, so any helper can be called first. Players join through the server's player list on an
 * in-memory connection, then are set to survival and placed at a block's centre. floor, use, vial
 * and tick let tests place blocks, click with an item, build filled vials and advance time.
 */
package com.solnevo;

import com.mojang.authlib.GameProfile;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.registry.ModItems;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * Starts the mod on the host stand-in as Forge would (dedicated server side) and gives tests a
 * server level, players joined as the game tests join theirs, and ticking.
 */
public final class TestWorld {
  /**
   * Created once and shared by every test in the JVM; the synchronized server() keeps it to one
   * instance.
   */
  private static MinecraftServer server;

  private TestWorld() {
  }

  public static synchronized MinecraftServer server() {
    if (server == null) {
      // The mod must load before the server is constructed.
      ModLoader.load(Dist.DEDICATED_SERVER);
      server = new MinecraftServer();
    }
    return server;
  }

  public static ServerLevel level() {
    return server().m_129783_();
  }

  /** A survival player joined through the player list, standing at the given spot. */
  public static ServerPlayer player(BlockPos at) {
    ServerLevel level = level();
    ServerPlayer p = new ServerPlayer(server(), level, new GameProfile(UUID.randomUUID(), "tester"));
    Connection c = new Connection(PacketFlow.SERVERBOUND);
    // Binding the Connection to Netty's EmbeddedChannel keeps it in memory, with no socket.
    new EmbeddedChannel(c);
    server().m_6846_().m_11261_(c, p);
    p.m_143403_(GameType.SURVIVAL);
    // +0.5 puts the player at the block's horizontal centre; y stays at the block's bottom.
    p.m_8999_(level, at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
    return p;
  }

  /** A stone floor of the given radius just below {@code centre}. */
  public static void floor(BlockPos centre, int radius) {
    for (int x = -radius; x <= radius; x++) {
      for (int z = -radius; z <= radius; z++) {
        // Blocks go one below centre in a (2r + 1) square: radius 17 gives 35 by 35 = 1225 blocks.
        level().m_46597_(centre.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_());
      }
    }
  }

  /** The player right-clicks the top of the block at {@code pos} holding {@code held}. */
  public static void use(ServerPlayer p, BlockPos pos, ItemStack held) {
    // The stack goes into the main hand first, since the click is made with that hand.
    p.m_21008_(InteractionHand.MAIN_HAND, held);
    p.f_8941_.m_7179_(p, level(), held, InteractionHand.MAIN_HAND,
        new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
  }

  /** A Darkana Vial holding {@code darkana}. */
  public static ItemStack vial(int darkana) {
    ItemStack vial = new ItemStack(ModItems.DARKANA_VIAL.get());
    ((DarkanaVialItem) vial.m_41720_()).addDarkana(vial, darkana);
    return vial;
  }

  public static void tick(int ticks) {
    for (int i = 0; i < ticks; i++) {
      server().tickServer();
    }
  }
}
