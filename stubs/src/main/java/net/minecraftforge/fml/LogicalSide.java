// Stand-in for Forge's LogicalSide: only what solnevo calls, not the real library.
package net.minecraftforge.fml;

/** Logical side of running code: the client or the (possibly integrated) server. */
public enum LogicalSide {
  /**
   * Forge also has isClient and isServer here.
   */
  CLIENT, SERVER;

}
