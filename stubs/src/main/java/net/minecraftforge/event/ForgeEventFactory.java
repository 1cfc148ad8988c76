// Stand-in for Forge's ForgeEventFactory: only what solnevo calls, not the real library.
package net.minecraftforge.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

/** Helpers that post Forge events where the game would. */
public final class ForgeEventFactory {
  private ForgeEventFactory() {
  }

  /**
   * Posts MobSpawnEvent.FinalizeSpawn, then runs the mob's finalizeSpawn unless the event was
   * canceled. Returns the resulting spawn data (null when skipped).
   */
  public static SpawnGroupData onFinalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
      MobSpawnType spawnType, SpawnGroupData spawnData, CompoundTag spawnTag) {
    MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(mob, level, mob.m_20185_(), mob.m_20186_(),
        mob.m_20189_(), difficulty, spawnType, spawnData, spawnTag);
    if (MinecraftForge.EVENT_BUS.post(event)) return null;
    return mob.m_6518_(level, event.getDifficulty(), spawnType, event.getSpawnData(), event.getSpawnTag());
  }

  /** Posts ProjectileImpactEvent; returns true when a listener canceled the impact. */
  public static boolean onProjectileImpact(Projectile projectile, HitResult ray) {
    return MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(projectile, ray));
  }
}
