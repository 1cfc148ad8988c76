// Stand-in for Minecraft's MobCategory: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

/**
 * Only three of the game's categories exist in this stub.
 */
public enum MobCategory {
  MONSTER,
  AMBIENT,
  MISC
}
