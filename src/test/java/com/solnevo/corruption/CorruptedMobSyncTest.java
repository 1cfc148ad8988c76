/*
 * Builds a floor around a rift, has the server spawn from it, then looks up the client's copy of
 * one corrupted mob by its entity id and checks that ClientCorruption reports it as corrupted. The
 * player stands at the anchor, four blocks north of the rift, while this happens.
 */
package com.solnevo.corruption;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.client.ClientCorruption;
import com.solnevo.client.ClientWorld;
import com.solnevo.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** A client that starts tracking a rift's corrupted mob is told it is corrupted. */
class CorruptedMobSyncTest {
  @Test
  void riftMobIsMarkedOnTheClientTrackingIt() {
    BlockPos at = new BlockPos(300, 64, 0);
    ClientWorld.stand(at);
    ServerLevel level = ClientWorld.level();
    // The floor reaches 9 blocks either side of the rift at z+4 (z from -5 to 13), so spawned mobs
    // have ground to stand on.
    for (int x = -9; x <= 9; x++) {
      for (int z = -5; z <= 13; z++) {
        level.m_46597_(at.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_());
      }
    }
    BlockPos rift = at.m_7918_(0, 0, 4);
    level.m_46597_(rift, ModBlocks.VEIL_RIFT.get().m_49966_());
    CorruptedMobHandler.spawnFromRift(level, rift);
    // Two ticks let the mob and its corrupted flag reach the client.
    ClientWorld.tick(2);
    // Any corrupted mob within 9 blocks of the rift will do; get(0) throws if none was spawned.
    Mob mob = level.m_6443_(Mob.class, new AABB(rift).m_82400_(9), CorruptedMobHandler::isCorrupted).get(0);
    assertTrue(ClientCorruption.isCorrupted(ClientWorld.mc().f_91073_.m_6815_(mob.m_19879_())));
  }
}
