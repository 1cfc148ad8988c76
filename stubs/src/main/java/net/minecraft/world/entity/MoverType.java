// Stand-in for Minecraft's MoverType: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

/**
 * Only SELF and PLAYER exist here; the game's enum also has PISTON, SHULKER_BOX and SHULKER.
 */
public enum MoverType {
  SELF,
  PLAYER
}
