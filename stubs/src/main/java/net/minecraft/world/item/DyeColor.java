// Stand-in for Minecraft's DyeColor: only what solnevo calls, not the real game.
package net.minecraft.world.item;

/** The sixteen dye colours. */
public enum DyeColor {
  WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE,
  BROWN, GREEN, RED, BLACK
}
