// Stand-in for Minecraft's PacketListener: only what solnevo calls, not the real game.
package net.minecraft.network;

/** Something that handles packets of one protocol side. */
public interface PacketListener {
}
