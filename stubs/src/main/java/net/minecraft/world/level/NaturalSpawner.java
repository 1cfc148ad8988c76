// Stand-in for Minecraft's NaturalSpawner: only what solnevo calls, not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Natural spawning, plainly: each server tick, one try per player to put a zombie on a clear spot
 * 8 to 24 blocks away that is dark (no block light, sky light at most 7 after the time of day
 * dims it), while fewer than {@link #CAP} hostiles are within 32 blocks. The mob
 * is finished through ForgeEventFactory.onFinalizeSpawn with MobSpawnType.NATURAL.
 */
public final class NaturalSpawner {
  /**
   * The real game caps monsters at 70, scaled by the loaded chunks. This stub uses this fixed
   * count, checked within 32 blocks of each player.
   */
  public static final int CAP = 8;

  private NaturalSpawner() {}

  public static void spawnAround(ServerLevel level) {
    if (level.m_46791_() == Difficulty.PEACEFUL || !level.m_46469_().m_46207_(GameRules.f_46134_)) return;
    for (ServerPlayer p : level.m_6907_()) {
      if (p.m_5833_()) continue;
      if (level.m_6443_(Mob.class, p.m_20191_().m_82400_(32), m -> m instanceof Enemy).size() >= CAP) continue;
      double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
      int dist = 8 + level.f_46441_.m_188503_(17);
      BlockPos column = new BlockPos((int) Math.floor(p.m_20185_() + Math.cos(angle) * dist),
          (int) Math.floor(p.m_20186_()), (int) Math.floor(p.m_20189_() + Math.sin(angle) * dist));
      // The real spawner picks a random height inside a chunk. This stub scans nine heights around
      // the player's feet instead.
      for (int dy = 4; dy >= -4; dy--) {
        BlockPos pos = column.m_6630_(dy);
        if (!spawnable(level, pos)) continue;
        Mob mob = EntityType.f_20501_.m_20615_(level);
        mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360F, 0);
        ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(pos), MobSpawnType.NATURAL, null, null);
        level.m_7967_(mob);
        break;
      }
    }
  }

  private static boolean spawnable(ServerLevel level, BlockPos pos) {
    return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)
        && level.m_8055_(pos).m_60812_(level, pos).m_83281_()
        && level.m_8055_(pos.m_7494_()).m_60812_(level, pos.m_7494_()).m_83281_()
        && level.blockLight(pos) == 0
        && level.m_46803_(pos) <= 7;
  }
}
