/*
 * Walks through the pools as a player meets them on the shared server world. drop spawns an item
 * with zero motion, centred on the pool and one block up, so it comes down straight onto the pool.
 * The corrupted-pool test chains a click that reports the stored amount, a sneaking wand use that
 * switches the pool to output, a vial filled from it and a pylon corrupted at a Darkana cost. Each
 * step relies on the state the one before left behind.
 */
package com.solnevo.mana;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.item.component.DarkanaBand;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModItems;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import vazkii.botania.api.BotaniaAPI;
import vazkii.botania.common.item.BotaniaItems;

/** Pools as a player meets them: placed, clicked, used with the wand, items dropped on top. */
class PoolTest {
  static ItemEntity drop(BlockPos pool, ItemStack stack) {
    ItemEntity e = new ItemEntity(TestWorld.level(), pool.m_123341_() + 0.5, pool.m_123342_() + 1, pool.m_123343_() + 0.5, stack);
    e.m_20256_(Vec3.f_82478_);
    TestWorld.level().m_7967_(e);
    return e;
  }

  @Test
  void corruptedPoolShowsAmountFillsVialAndCorruptsPylon() {
    BlockPos at = new BlockPos(1000, 64, 0);
    TestWorld.floor(at, 3);
    TestWorld.level().m_46597_(at, ModBlocks.CORRUPTED_MANA_POOL.get().m_49966_());
    CorruptedManaPoolBlockEntity pool = (CorruptedManaPoolBlockEntity) TestWorld.level().m_7702_(at);
    pool.receiveDarkana(6000);
    ServerPlayer player = TestWorld.player(at.m_7918_(2, 0, 0));

    TestWorld.use(player, at, ItemStack.f_41583_);
    // The translation arguments of the first message the player received must include the stored
    // 6000.
    Object[] shown = ((TranslatableContents) player.receivedMessages().get(0).m_214077_()).m_237523_();
    assertTrue(Arrays.asList(shown).contains(6000), "the click did not show the amount");

    player.m_20260_(true);
    TestWorld.use(player, at, new ItemStack(BotaniaItems.twigWand));
    assertTrue(pool.isOutputting(), "sneak + wand did not switch to output");
    // The stack is taken from the dropped entity, so the vial's Darkana can be read after the pool
    // has filled it.
    ItemStack vial = drop(at, new ItemStack(ModItems.DARKANA_VIAL.get())).m_32055_();
    TestWorld.tick(40);
    int filled = ((DarkanaBand) vial.m_41720_()).getDarkana(vial);
    // Darkana only moves from the pool to the vial: for example, 1000 in the vial must leave 5000
    // in the pool.
    assertTrue(filled > 0 && filled + pool.getCurrentDarkana() == 6000, "the vial was not filled from the pool");

    // The player is still sneaking, so this repeats the sneak and wand use from before, ahead of
    // dropping the pylon.
    TestWorld.use(player, at, new ItemStack(BotaniaItems.twigWand));
    drop(at, new ItemStack(BotaniaItems.gaiaPylon));
    TestWorld.tick(20);
    Item corrupted = ModItems.CORRUPTED_GAIA_PYLON.get();
    assertTrue(TestWorld.level().m_45976_(ItemEntity.class, new AABB(at).m_82400_(2)).stream()
        .anyMatch(e -> e.m_32055_().m_150930_(corrupted)), "no Corrupted Gaia Pylon");
    // The pylon must take Darkana beyond the vial's share, leaving less than 6000 minus what the
    // vial holds.
    assertTrue(pool.getCurrentDarkana() < 6000 - filled, "the pylon cost no Darkana");
  }

  @Test
  void unleashedPoolJoinsBotaniasNetwork() {
    BlockPos at = new BlockPos(1100, 64, 0);
    TestWorld.level().m_46597_(at, ModBlocks.UNLEASHED_MANA_POOL.get().m_49966_());
    // Ten ticks pass before Botania's network is asked for every pool in the level.
    TestWorld.tick(10);
    assertTrue(BotaniaAPI.instance().getManaNetworkInstance().getAllPoolsInWorld(TestWorld.level())
        .contains(TestWorld.level().m_7702_(at)));
  }
}
