// Stand-in for Forge's NetworkDirection: only what solnevo calls, not the real library.
package net.minecraftforge.network;

/** Which way a packet travels. */
public enum NetworkDirection {
  /**
   * Forge also has login directions.
   */
  PLAY_TO_SERVER, PLAY_TO_CLIENT
}
