// Stand-in for Minecraft's Packet: only what solnevo calls, not the real game.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

/** A network message handled by a listener of type T. */
public interface Packet<T extends PacketListener> {
  void m_5779_(FriendlyByteBuf buf);

  void m_5797_(T listener);
}
