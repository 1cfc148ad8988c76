// Stand-in for Minecraft's DyeColor: only what solnevo calls, not the real game.
package net.minecraft.world.item;

/** A dye colour (the mod only names the type: its pools are never dyed). */
public enum DyeColor {
  /**
   * Minecraft defines sixteen colours.
   */
  WHITE
}
