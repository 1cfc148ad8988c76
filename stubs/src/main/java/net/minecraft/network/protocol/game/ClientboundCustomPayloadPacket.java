// Stand-in for Minecraft's ClientboundCustomPayloadPacket: only what the host stand-in needs, not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

/**
 * A mod channel's message as it goes down a player's connection: the channel id and the encoded
 * bytes (discriminator first). The stand-in's local client takes channel messages straight from
 * SimpleChannel, so handling this copy does nothing.
 */
public record ClientboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data)
    implements Packet<ClientGamePacketListener> {
  @Override
  public void m_5779_(FriendlyByteBuf buf) {
    // No payload size check is made; the game's packet rejects oversized data when built.
    buf.m_130085_(identifier);
    buf.unwrap().writeBytes(data.unwrap().slice());
  }

  @Override
  public void m_5797_(ClientGamePacketListener listener) {
  }
}
