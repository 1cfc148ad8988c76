// Stand-in for Minecraft's Connection: only what solnevo calls, not the real game.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

/**
 * One end of a game connection, as a Netty handler (so it can sit in an EmbeddedChannel).
 * Packets sent through it are kept in order in {@link #sent()}; nothing goes over a wire.
 */
public class Connection extends ChannelInboundHandlerAdapter {
  private final PacketFlow receiving;
  private final List<Packet<?>> sent = new ArrayList<>();
  private Channel channel;

  public Connection(PacketFlow receiving) {
    this.receiving = receiving;
  }

  @Override
  public void handlerAdded(ChannelHandlerContext ctx) {
    // Takes the channel when added to a pipeline; the game's Connection takes it in channelActive.
    channel = ctx.channel();
  }

  public void m_129512_(Packet<?> packet) {
    sent.add(packet);
  }

  public List<Packet<?>> sent() {
    return sent;
  }
}
