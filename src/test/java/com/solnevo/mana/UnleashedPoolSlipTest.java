/*
 * Checks that an Unleashed pool emptied of mana switches to Darkana when a vial rests on it. The
 * pool is filled with 1000 mana and drained by a negative receive, which leaves it at 0 with MANA
 * as its kind. A floating vial holding 5000 Darkana then sits on it for 40 ticks, after which the
 * kind must be DARKANA with some Darkana stored.
 */
package com.solnevo.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** An Unleashed pool that held mana and ran dry takes Darkana from a vial lying on it. */
class UnleashedPoolSlipTest {
  @Test
  void vialRefillsAnEmptiedManaPoolWithDarkana() {
    ServerLevel level = TestWorld.level();
    BlockPos p = new BlockPos(3000, 64, 0);
    level.m_46597_(p, ModBlocks.UNLEASHED_MANA_POOL.get().m_49966_());
    UnleashedManaPoolBlockEntity pool = (UnleashedManaPoolBlockEntity) level.m_7702_(p);
    pool.receiveMana(1000);
    assertEquals(1000, pool.getCurrentMana());
    // Receiving -1000 drains the pool back to 0, but the kind recorded by the first receive stays
    // MANA.
    pool.receiveMana(-1000);
    assertEquals(ManaKind.MANA, pool.kind());

    ItemStack vial = TestWorld.vial(5000);
    ItemEntity drop = new ItemEntity(level, p.m_123341_() + 0.5, p.m_123342_() + 0.6, p.m_123343_() + 0.5, vial);
    drop.m_20256_(Vec3.f_82478_);
    // With no gravity and no motion, the vial stays 0.6 above the pool's base for all 40 ticks.
    drop.m_20242_(true);
    level.m_7967_(drop);
    TestWorld.tick(40);

    assertEquals(ManaKind.DARKANA, pool.kind());
    assertTrue(pool.getCurrentDarkana() > 0);
  }
}
