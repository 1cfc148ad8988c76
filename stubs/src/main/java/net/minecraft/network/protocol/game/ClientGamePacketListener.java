// Stand-in for Minecraft's ClientGamePacketListener: only what solnevo calls, not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's handler of play packets. */
public interface ClientGamePacketListener extends PacketListener {
  void m_5998_(ClientboundBlockEntityDataPacket packet);
}
