// Stand-in for Minecraft's MobSpawnType: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

/** Why a mob was spawned. */
public enum MobSpawnType {
  /**
   * Only four of the game's spawn reasons exist in this stub.
   */
  NATURAL,
  SPAWNER,
  MOB_SUMMONED,
  EVENT
}
