// Stand-in for Minecraft's SpawnerBlockEntity: only what solnevo calls, not the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * A spawner: while a player is within 16 blocks it counts down, then puts up to 4 mobs of its type
 * on clear spots within 4 blocks (finished through ForgeEventFactory.onFinalizeSpawn with
 * MobSpawnType.SPAWNER), unless 6 of them are already around; the next round comes 200 to 799
 * ticks later.
 */
public class SpawnerBlockEntity extends BlockEntity {
  private EntityType<?> type = EntityType.f_20501_;
  private int delay = 20;

  public SpawnerBlockEntity(BlockPos pos, BlockState state) {
    super(BlockEntityType.MOB_SPAWNER, pos, state);
  }

  /** setEntityId: what this spawner makes (a spawn egg used on it sets this in the game). */
  public void setEntityId(EntityType<?> type) {
    this.type = type;
  }

  public static void serverTick(Level level, BlockPos pos, BlockState state, SpawnerBlockEntity self) {
    if (!(level instanceof ServerLevel server)
        || server.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 16, true) == null) {
      return;
    }
    if (--self.delay > 0) return;
    self.delay = 200 + server.f_46441_.m_188503_(600);
    AABB around = new AABB(pos).m_82400_(4);
    for (int i = 0; i < 4; i++) {
      if (server.m_6443_(Entity.class, around, e -> e.m_6095_() == self.type).size() >= 6) return;
      double x = pos.m_123341_() + 0.5 + (server.f_46441_.m_188500_() - server.f_46441_.m_188500_()) * 4;
      double y = pos.m_123342_() + server.f_46441_.m_188503_(3) - 1;
      double z = pos.m_123343_() + 0.5 + (server.f_46441_.m_188500_() - server.f_46441_.m_188500_()) * 4;
      Entity e = self.type.m_20615_(server);
      if (e == null) return;
      e.m_7678_(x, y, z, server.f_46441_.m_188501_() * 360F, 0);
      if (!server.m_45756_(e, e.m_20191_())) continue;
      if (e instanceof Mob mob) {
        ForgeEventFactory.onFinalizeSpawn(mob, server, server.m_6436_(e.m_20183_()), MobSpawnType.SPAWNER, null, null);
      }
      server.m_7967_(e);
    }
  }
}
