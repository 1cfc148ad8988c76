// Stand-in for Minecraft's MobSpawnType: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

/** Why a mob was spawned. */
public enum MobSpawnType {
  NATURAL,
  CHUNK_GENERATION,
  SPAWNER,
  STRUCTURE,
  BREEDING,
  MOB_SUMMONED,
  JOCKEY,
  EVENT,
  CONVERSION,
  REINFORCEMENT,
  TRIGGERED,
  BUCKET,
  SPAWN_EGG,
  COMMAND,
  DISPENSER,
  PATROL
}
