// Stand-in for Forge's SimpleChannel: only what solnevo calls, not the real library.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A packet channel delivering in-process: each message is written with its encoder into a real
 * FriendlyByteBuf (Netty heap buffer), prefixed by its discriminator byte, read back with its
 * decoder, and handed to its handler with a Context of the receiving side. Server-to-client
 * packets reach the local client (Dist.CLIENT only) when its player is among the targets.
 */
public class SimpleChannel {
  private final ResourceLocation name;
  private final String version;
  private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
  private final Map<Integer, Message<?>> byIndex = new HashMap<>();

  public SimpleChannel(ResourceLocation name, String version) {
    this.name = name;
    this.version = version;
  }

  private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
      Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
      Optional<NetworkDirection> direction) {
  }

  public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
      Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
      Optional<NetworkDirection> networkDirection) {
    if (index < 0 || index > 255) throw new IllegalArgumentException("Discriminator out of range: " + index);
    if (byIndex.containsKey(index)) throw new IllegalArgumentException("Discriminator " + index + " used twice");
    if (byClass.containsKey(messageType)) throw new IllegalArgumentException(messageType + " registered twice");
    Message<M> m = new Message<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
    byIndex.put(index, m);
    byClass.put(messageType, m);
  }

  /** Encodes a message into a fresh buffer: discriminator byte, then the message's own bytes. */
  public <M> FriendlyByteBuf toBuffer(M message) {
    Message<M> m = lookup(message);
    FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
    buf.writeByte(m.index);
    m.encoder.accept(message, buf);
    return buf;
  }

  @SuppressWarnings("unchecked")
  private <M> Message<M> lookup(M message) {
    Message<M> m = (Message<M>) byClass.get(message.getClass());
    if (m == null) {
      throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
    }
    return m;
  }

  /** Decodes the buffer and runs the handler as the receiving side of the given direction. */
  @SuppressWarnings("unchecked")
  private void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
    int index = buf.unwrap().readUnsignedByte();
    Message<Object> m = (Message<Object>) byIndex.get(index);
    if (m == null) throw new IllegalStateException("Unknown discriminator " + index + " on " + name);
    if (m.direction.isPresent() && m.direction.get() != direction) {
      // Packets arriving on the wrong side are dropped, as a real connection would.
      return;
    }
    Object msg = m.decoder.apply(buf);
    NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
    // Forge calls handlers on the network thread; here the handler runs at once on the thread that
    // called send or sendToServer.
    m.handler.accept(msg, () -> ctx);
    buf.unwrap().release();
  }

  /**
   * Server to client: each target player's connection gets the payload packet, as a real channel
   * sends it; delivered in-process when the local client's player is among the target players.
   */
  public <M> void send(PacketDistributor.PacketTarget target, M message) {
    FriendlyByteBuf buf = toBuffer(message);
    List<ServerPlayer> players = target.players();
    for (ServerPlayer p : players) {
      Connection c = p.f_8924_.m_6846_().connectionOf(p);
      if (c != null) c.m_129512_(new ClientboundCustomPayloadPacket(name, new FriendlyByteBuf(buf.unwrap().copy())));
    }
    if (!FMLEnvironment.dist.isClient()) {
      buf.unwrap().release();
      return;
    }
    Player local = Minecraft.m_91087_().f_91074_;
    boolean reaches = false;
    if (local != null) {
      for (ServerPlayer p : players) {
        if (p.m_20148_().equals(local.m_20148_())) reaches = true;
      }
    }
    // Forge delivers only over the connections; this stub also handles the message in-process when
    // the local client's player, matched by UUID, is among the targets.
    if (reaches) {
      receive(buf, NetworkDirection.PLAY_TO_CLIENT, null);
    } else {
      buf.unwrap().release();
    }
  }

  /** Client to server: the sender is the server player matching the local client's player. */
  public <M> void sendToServer(M message) {
    FriendlyByteBuf buf = toBuffer(message);
    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
    if (server == null && FMLEnvironment.dist.isClient()) server = Minecraft.m_91087_().m_91092_();
    Player local = FMLEnvironment.dist.isClient() ? Minecraft.m_91087_().f_91074_ : null;
    ServerPlayer sender = server == null || local == null ? null : server.m_6846_().m_11259_(local.m_20148_());
    if (server == null) {
      buf.unwrap().release();
      return;
    }
    // Forge sends over the client's connection; this stub decodes and handles the message directly
    // on the calling thread, with a null sender when no local player is found.
    receive(buf, NetworkDirection.PLAY_TO_SERVER, sender);
  }
}
