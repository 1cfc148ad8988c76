// Stand-in for Minecraft's ClickType: only what solnevo calls, not the real game.
package net.minecraft.world.inventory;

/** Kinds of slot click: plain pick up/put down, and shift-click quick move. */
public enum ClickType {
  /**
   * Minecraft also has SWAP, CLONE, THROW, QUICK_CRAFT and PICKUP_ALL.
   */
  PICKUP, QUICK_MOVE
}
