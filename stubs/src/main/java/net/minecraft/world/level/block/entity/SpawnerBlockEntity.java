// Stand-in for Minecraft's SpawnerBlockEntity: only what solnevo calls, not the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * A spawner of zombies: while a player is within 16 blocks, every 40 ticks it puts one on a clear
 * spot beside it (finished through ForgeEventFactory.onFinalizeSpawn with MobSpawnType.SPAWNER),
 * unless 4 of them are already around.
 */
public class SpawnerBlockEntity extends BlockEntity {
  private int ticks;

  public SpawnerBlockEntity(BlockPos pos, BlockState state) {
    super(BlockEntityType.MOB_SPAWNER, pos, state);
  }

  public static void serverTick(Level level, BlockPos pos, BlockState state, SpawnerBlockEntity self) {
    // The game's spawner hands the tick to its BaseSpawner, which spawns a configurable entity
    // after a random delay; this one always spawns one zombie every 40 ticks.
    if (!(level instanceof ServerLevel server) || ++self.ticks % 40 != 0
        || server.m_45924_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 16, false) == null) {
      return;
    }
    if (server.m_6443_(Zombie.class, new AABB(pos).m_82400_(4), e -> true).size() >= 4) return;
    Zombie mob = EntityType.f_20501_.m_20615_(server);
    mob.m_7678_(pos.m_123341_() + 0.5 + server.f_46441_.m_188503_(5) - 2, pos.m_123342_(),
        pos.m_123343_() + 0.5 + server.f_46441_.m_188503_(5) - 2, 0, 0);
    if (!server.m_45756_(mob, mob.m_20191_())) return;
    ForgeEventFactory.onFinalizeSpawn(mob, server, server.m_6436_(mob.m_20183_()), MobSpawnType.SPAWNER, null, null);
    server.m_7967_(mob);
  }
}
