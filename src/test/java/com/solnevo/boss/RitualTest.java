/*
 * Builds a ritual arena around a beacon, spoils it with one stray block, and checks the result of
 * using two Dark Terrasteel Ingots on the beacon: nothing is summoned, both ingots stay in the
 * stack, and the player is sent the bad_arena translation key. The shared server starts once,
 * before the test runs.
 */
package com.solnevo.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A player uses a Dark Terrasteel Ingot on the beacon of a ritual arena. */
class RitualTest {
  @BeforeAll
  static void load() {
    TestWorld.server();
  }

  @Test
  void wrongBlockInArenaIsReportedAndKeepsTheIngot() {
    BlockPos beacon = new BlockPos(24000, 64, 0);
    Arenas.build(beacon, false);
    // A stone block six east of the beacon and one up breaks the arena's layout, so the ritual
    // must refuse before it takes anything.
    TestWorld.level().m_46597_(beacon.m_7918_(6, 1, 0), Blocks.f_50069_.m_49966_());
    ServerPlayer p = TestWorld.player(beacon.m_7918_(3, 0, 3));
    ItemStack ingots = new ItemStack(ModItems.DARK_TERRASTEEL_INGOT.get(), 2);
    TestWorld.use(p, beacon, ingots);

    assertEquals(2, ingots.m_41613_());
    assertTrue(Arenas.bosses(beacon).isEmpty());
    // The first message the player received is cast to translatable contents, so the test compares
    // its key rather than its rendered text.
    TranslatableContents shown = (TranslatableContents) p.receivedMessages().get(0).m_214077_();
    assertEquals("solnevo.ritual.bad_arena", shown.m_237508_());
  }
}
