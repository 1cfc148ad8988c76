/*
 * Lays out a summoning arena around a beacon position in the TestWorld level and finds bosses near
 * it. build puts a radius-17 stone floor down, overwrites the 3x3 under the beacon, places
 * Blocks.f_50273_ at the beacon spot and a pylon at each BossArena.PYLONS offset.
 */
package com.solnevo.boss;

import com.solnevo.TestWorld;
import com.solnevo.boss.arena.BossArena;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.registry.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** Builds a full ritual arena as BossArena describes it. */
final class Arenas {
  private Arenas() {
  }

  /** A stone floor, the 3x3 base with Dark Terrasteel corners, the beacon and four pylons. */
  static void build(BlockPos beacon, boolean vessel) {
    TestWorld.floor(beacon, 17);
    for (int x = -1; x <= 1; x++) {
      for (int z = -1; z <= 1; z++) {
        // The four cells with both x and z nonzero are the corners; the plus-shaped rest gets
        // Blocks.f_50075_.
        Block b = x != 0 && z != 0 ? ModBlocks.DARK_TERRASTEEL_BLOCK.get() : Blocks.f_50075_;
        TestWorld.level().m_46597_(beacon.m_7918_(x, -1, z), b.m_49966_());
      }
    }
    TestWorld.level().m_46597_(beacon, Blocks.f_50273_.m_49966_());
    // vessel picks the mod's corrupted pylon; otherwise Botania's gaia_pylon is looked up by its
    // id.
    Block pylon = vessel ? ModBlocks.CORRUPTED_GAIA_PYLON.get()
        : BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("botania", "gaia_pylon"));
    for (BlockPos off : BossArena.PYLONS) {
      TestWorld.level().m_46597_(beacon.m_121955_(off), pylon.m_49966_());
    }
  }

  static List<AbstractVeilBoss> bosses(BlockPos beacon) {
    // Searches a box grown 30 blocks out from the beacon's cell.
    return TestWorld.level().m_45976_(AbstractVeilBoss.class, new AABB(beacon).m_82400_(30));
  }
}
