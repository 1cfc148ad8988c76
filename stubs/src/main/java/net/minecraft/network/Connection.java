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
  private PacketListener listener;

  public Connection(PacketFlow receiving) {
    this.receiving = receiving;
  }

  @Override
  public void channelActive(ChannelHandlerContext ctx) throws Exception {
    super.channelActive(ctx);
    channel = ctx.channel();
  }

  @Override
  public void handlerAdded(ChannelHandlerContext ctx) {
    channel = ctx.channel();
  }

  public Channel channel() {
    return channel;
  }

  public PacketFlow m_178313_() {
    return receiving;
  }

  public PacketFlow getReceiving() {
    return m_178313_();
  }

  public PacketFlow getSending() {
    return receiving.m_178539_();
  }

  public void m_129505_(PacketListener l) {
    listener = l;
  }

  public void setListener(PacketListener l) {
    m_129505_(l);
  }

  public PacketListener m_129538_() {
    return listener;
  }

  public boolean m_129536_() {
    return channel != null && channel.isOpen();
  }

  public boolean isConnected() {
    return m_129536_();
  }

  public void m_129512_(Packet<?> packet) {
    sent.add(packet);
  }

  public void send(Packet<?> packet) {
    m_129512_(packet);
  }

  public List<Packet<?>> sent() {
    return sent;
  }
}
