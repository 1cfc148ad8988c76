// Stand-in for Minecraft's UseAnim: only what solnevo calls, not the real game.
package net.minecraft.world.item;

/** Pose shown while an item is being used. */
public enum UseAnim {
  NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH
}
