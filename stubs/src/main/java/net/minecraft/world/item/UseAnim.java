// Stand-in for Minecraft's UseAnim: only what solnevo calls, not the real game.
package net.minecraft.world.item;

/** Pose shown while an item is being used. */
public enum UseAnim {
  /**
   * The game also has eating, drinking, spear, crossbow and other poses.
   */
  NONE, BLOCK, BOW, SPYGLASS
}
