/*
 * Places the mod's flowers next to pools on the shared server, then ticks to check what they
 * produce or use up. Each test uses its own x, so flowers do not reach each other's pools. place()
 * sets a block's default state and returns what the level holds there, cast to whatever the caller
 * needs; pool() also lays a floor and fills a Corrupted Mana Pool two blocks east. Tick counts are
 * checked exactly, so several expected values are worked out from config entries.
 */
package com.solnevo.flower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.mana.CorruptedManaPoolBlockEntity;
import com.solnevo.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;

import vazkii.botania.api.block_entity.GeneratingFlowerBlockEntity;
import vazkii.botania.api.mana.ManaPool;
import vazkii.botania.common.block.BotaniaBlocks;
import vazkii.botania.common.item.BotaniaItems;

/**
 * The flowers placed beside a pool they bind to, as in play. The Wither Lotus and Veil Thistle are
 * covered by the mod's own game tests.
 */
class FlowerTest {
  static final ServerLevel LEVEL = TestWorld.level();

  /**
   * Unchecked cast: a wrong target type only fails where the result is used as that type.
   */
  @SuppressWarnings("unchecked")
  static <T extends BlockEntity> T place(BlockPos pos, Block block) {
    LEVEL.m_46597_(pos, block.m_49966_());
    return (T) LEVEL.m_7702_(pos);
  }

  /** A floor and a Corrupted Mana Pool two blocks east of {@code at}. */
  static CorruptedManaPoolBlockEntity pool(BlockPos at, int darkana) {
    TestWorld.floor(at, 4);
    CorruptedManaPoolBlockEntity pool = place(at.m_7918_(2, 0, 0), ModBlocks.CORRUPTED_MANA_POOL.get());
    // The amount may be 0, which leaves the pool empty.
    pool.receiveDarkana(darkana);
    return pool;
  }


  @Test
  void bloodyOrchidBoundToAPoolTurnsDrainedHealthIntoMana() {
    BlockPos at = new BlockPos(4100, 64, 0);
    TestWorld.floor(at, 4);
    place(at, ModBlocks.BLOODY_ORCHID.get());
    ManaPool pool = place(at.m_7918_(3, 0, 0), BotaniaBlocks.manaPool);
    ItemStack wand = new ItemStack(BotaniaItems.twigWand);
    ServerPlayer player = TestWorld.player(at.m_7918_(0, 0, 4));
    // The wand is used on the orchid first and then on the pool, which binds the flower to the
    // pool.
    TestWorld.use(player, at, wand);
    TestWorld.use(player, at.m_7918_(3, 0, 0), wand);
    Zombie victim = EntityType.f_20501_.m_20615_(LEVEL);
    // The victim stands one block east of the orchid, between it and the pool at x+3.
    victim.m_6034_(at.m_123341_() + 1.5, at.m_123342_(), at.m_123343_() + 0.5);
    LEVEL.m_7967_(victim);
    // After 100 ticks the pool's mana must equal the health lost times bloodyOrchidManaPerHealth,
    // within 3.
    TestWorld.tick(100);
    float lost = victim.m_21233_() - victim.m_21223_();
    assertTrue(lost > 0, "the creature was not drained");
    assertEquals(lost * Cfg.d(VocConfig.SERVER.bloodyOrchidManaPerHealth), pool.getCurrentMana(), 3);
  }

  /** An Entropy Bloom beside an endoflame and near a pool; the endoflame's ticks after 700. */
  static int boostedTicks(BlockPos at, int darkana) {
    // The pool is at x+2, the bloom at x and the endoflame at x-1, so the bloom sits between them.
    pool(at, darkana);
    place(at, ModBlocks.ENTROPY_BLOOM.get());
    GeneratingFlowerBlockEntity flame = place(at.m_7918_(-1, 0, 0), BotaniaBlocks.endoflame);
    TestWorld.tick(700);
    // Without a boost, ticksExisted equals the 700 ticks run, as the empty-pool test shows.
    return flame.ticksExisted;
  }

  @Test
  void entropyBloomPaidFromItsPoolSpeedsAnEndoflameForItsTime() {
    BlockPos at = new BlockPos(4200, 64, 0);
    int ticks = boostedTicks(at, 1000);
    int cost = Cfg.i(VocConfig.SERVER.entropyBloomCost);
    // Exactly one entropyBloomCost is taken from the pool during the 700 ticks.
    assertEquals(1000 - cost, ((CorruptedManaPoolBlockEntity) LEVEL.m_7702_(at.m_7918_(2, 0, 0))).getCurrentDarkana());
    // The boost adds half the duration, less one tick: a duration of 200 gives 700 + 100 - 1 =
    // 799.
    assertEquals(700 + Cfg.i(VocConfig.SERVER.entropyBloomDuration) / 2 - 1, ticks);
  }

  @Test
  void entropyBloomWithAnEmptyPoolDoesNothing() {
    BlockPos at = new BlockPos(4300, 64, 0);
    // With an empty pool there is no payment and no boost, and the bloom reports that it is not
    // active.
    assertEquals(700, boostedTicks(at, 0));
    assertFalse(((EntropyBloomBlockEntity) LEVEL.m_7702_(at)).isActive());
  }

  @Test
  void umbralLilyFeedsItsPoolInDarknessOnly() {
    BlockPos at = new BlockPos(4400, 64, 0);
    CorruptedManaPoolBlockEntity pool = pool(at, 0);
    place(at, ModBlocks.UMBRAL_LILY.get());
    // 6000 is noon and 18000 is midnight; each half runs 100 ticks.
    LEVEL.m_8615_(6000);
    TestWorld.tick(100);
    assertEquals(0, pool.getCurrentDarkana(), "the lily made Darkana at noon");
    LEVEL.m_8615_(18000);
    TestWorld.tick(100);
    assertTrue(pool.getCurrentDarkana() > 0, "the lily made no Darkana at night");
  }
}
