// Stand-in for Forge's MobSpawnEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event.entity.living;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.event.entity.EntityEvent;

/** Base of mob spawn events. */
public class MobSpawnEvent extends EntityEvent {
  private final Mob mob;
  private final ServerLevelAccessor level;
  /**
   * Coordinates have no getters here; Forge offers getX, getY and getZ.
   */
  private final double x;
  private final double y;
  private final double z;

  public MobSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z) {
    super(mob);
    this.mob = mob;
    this.level = level;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public Mob getEntity() {
    return mob;
  }

  public ServerLevelAccessor getLevel() {
    return level;
  }

  /**
   * Posted before a mob's finalizeSpawn runs. Canceling skips finalizeSpawn; setSpawnCancelled
   * also keeps the mob out of the world.
   */
  @net.minecraftforge.eventbus.api.Cancelable
  public static class FinalizeSpawn extends MobSpawnEvent {
    /**
     * Forge has setters for difficulty, spawn data and tag, plus setSpawnCancelled; this stub has
     * none, so these keep their constructed values.
     */
    private DifficultyInstance difficulty;
    private final MobSpawnType spawnType;
    private SpawnGroupData spawnData;
    private CompoundTag spawnTag;

    public FinalizeSpawn(Mob mob, ServerLevelAccessor level, double x, double y, double z,
        DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnData, CompoundTag spawnTag) {
      super(mob, level, x, y, z);
      this.difficulty = difficulty;
      this.spawnType = spawnType;
      this.spawnData = spawnData;
      this.spawnTag = spawnTag;
    }

    public DifficultyInstance getDifficulty() {
      return difficulty;
    }

    public MobSpawnType getSpawnType() {
      return spawnType;
    }

    public SpawnGroupData getSpawnData() {
      return spawnData;
    }

    public CompoundTag getSpawnTag() {
      return spawnTag;
    }

  }
}
