/*
 * Tests the corrupted and Unleashed spreaders on the shared server world. build lays a floor and
 * places a corrupted pool, the spreader directly on top of it, and a second pool 6 blocks east at
 * the first pool's height; it returns the spreader's position. A binding is made with the wand on
 * the spreader first, then on the block to aim at. A lens goes in with a click while holding it
 * and comes out with an empty-hand click.
 */
package com.solnevo.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import vazkii.botania.common.item.BotaniaItems;

/** A spreader on a pool, bound with the wand, fires Darkana at a pool a few blocks away. */
class SpreaderTest {
  /** Source pool, spreader on it, target pool 6 blocks east; the spreader is returned. */
  static BlockPos build(BlockPos at) {
    ServerLevel level = TestWorld.level();
    TestWorld.floor(at, 8);
    level.m_46597_(at, ModBlocks.CORRUPTED_MANA_POOL.get().m_49966_());
    level.m_46597_(at.m_7494_(), ModBlocks.CORRUPTED_MANA_SPREADER.get().m_49966_());
    level.m_46597_(at.m_7918_(6, 0, 0), ModBlocks.CORRUPTED_MANA_POOL.get().m_49966_());
    return at.m_7494_();
  }

  @Test
  void spreaderTakesALensAndFiresAtItsWandTargetUnlessPowered() {
    BlockPos at = new BlockPos(2000, 64, 0);
    BlockPos spreader = build(at);
    ServerLevel level = TestWorld.level();
    ServerPlayer player = TestWorld.player(at.m_7918_(-2, 0, 0));
    ItemStack wand = new ItemStack(BotaniaItems.twigWand);
    // The wand on the spreader and then on the pool 6 blocks east binds that pool as the target.
    TestWorld.use(player, spreader, wand);
    TestWorld.use(player, at.m_7918_(6, 0, 0), wand);
    TestWorld.use(player, spreader, new ItemStack(BotaniaItems.lensNormal));
    CorruptedSpreaderBlockEntity s = (CorruptedSpreaderBlockEntity) level.m_7702_(spreader);
    assertTrue(s.getLens().m_150930_(BotaniaItems.lensNormal), "the lens was not put in");
    TestWorld.use(player, spreader, ItemStack.f_41583_);
    // The empty-hand click must leave the lens slot empty and put the lens in the player's main
    // hand.
    assertTrue(s.getLens().m_41619_() && player.m_21205_().m_150930_(BotaniaItems.lensNormal), "the lens was not taken out");

    CorruptedManaPoolBlockEntity src = (CorruptedManaPoolBlockEntity) level.m_7702_(at);
    CorruptedManaPoolBlockEntity dst = (CorruptedManaPoolBlockEntity) level.m_7702_(at.m_7918_(6, 0, 0));
    // The source pool gets eight times the Darkana cost of one corrupted-tier burst, enough for
    // several shots within the 120 ticks below.
    int total = 8 * SpreaderTier.CORRUPTED.burstCost(ManaKind.DARKANA);
    src.receiveDarkana(total);
    // A redstone block directly above the spreader powers it; after 60 ticks of power the target
    // must still hold 0.
    level.m_46597_(spreader.m_7494_(), Blocks.REDSTONE_BLOCK.m_49966_());
    TestWorld.tick(60);
    assertEquals(0, dst.getCurrentDarkana(), "a powered spreader fired");

    // Replacing the redstone block with air removes the power, and Darkana must reach the target
    // within the next 60 ticks.
    level.m_46597_(spreader.m_7494_(), Blocks.f_50016_.m_49966_());
    TestWorld.tick(60);
    assertTrue(dst.getCurrentDarkana() > 0, "the unpowered spreader did not fire");
  }

  @Test
  void bindingOutOfRangeSaysTooFarAndKeepsTheOldTarget() {
    BlockPos at = new BlockPos(2100, 64, 0);
    BlockPos spreader = build(at);
    // The second pool sits 30 blocks south, which the test expects to lie past the binding range.
    BlockPos far = at.m_7918_(0, 0, 30);
    TestWorld.level().m_46597_(far, ModBlocks.CORRUPTED_MANA_POOL.get().m_49966_());
    ServerPlayer player = TestWorld.player(at.m_7918_(-2, 0, 0));
    ItemStack wand = new ItemStack(BotaniaItems.twigWand);
    TestWorld.use(player, spreader, wand);
    TestWorld.use(player, at.m_7918_(6, 0, 0), wand);
    // A second binding, from the spreader to the far pool, must be refused. The first target
    // stays, and the too_far key must be the first message the player received.
    TestWorld.use(player, spreader, wand);
    TestWorld.use(player, far, wand);

    CorruptedSpreaderBlockEntity s = (CorruptedSpreaderBlockEntity) TestWorld.level().m_7702_(spreader);
    assertEquals(at.m_7918_(6, 0, 0), s.target());
    assertEquals("solnevo.spreader.too_far",
        ((TranslatableContents) player.receivedMessages().get(0).m_214077_()).m_237508_());
  }

  @Test
  void anUnleashedSpreaderHeatsUpWhenItsBurstsFail() {
    BlockPos at = new BlockPos(2200, 64, 0);
    ServerLevel level = TestWorld.level();
    TestWorld.floor(at, 8);
    level.m_46597_(at, ModBlocks.UNLEASHED_MANA_SPREADER.get().m_49966_());
    level.m_46597_(at.m_7918_(6, 0, 0), ModBlocks.CORRUPTED_MANA_POOL.get().m_49966_());
    CorruptedSpreaderBlockEntity s = (CorruptedSpreaderBlockEntity) level.m_7702_(at);
    // bindTo is called directly with an empty stack, binding the Unleashed spreader to the pool
    // while the pool still stands.
    s.bindTo(TestWorld.player(at.m_7918_(-2, 0, 0)), ItemStack.f_41583_, at.m_7918_(6, 0, 0), Direction.UP);
    // The pool gives way to stone, so every burst ends undelivered.
    level.m_46597_(at.m_7918_(6, 0, 0), Blocks.f_50069_.m_49966_());
    // With 5000 mana and 10 ticks the spreader fires at stone, and the heat must rise above 0.
    s.receiveMana(5000);
    TestWorld.tick(10);
    assertTrue(s.heat() > 0, "failed bursts left the Unleashed spreader cool");
  }
}
