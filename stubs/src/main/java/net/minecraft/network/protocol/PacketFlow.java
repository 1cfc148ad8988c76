// Stand-in for Minecraft's PacketFlow: only what solnevo calls, not the real game.
package net.minecraft.network.protocol;

/** Which way packets go. */
public enum PacketFlow {
  SERVERBOUND,
  CLIENTBOUND
}
