/*
 * Covers Veil Rifts on the shared test server: placing one by using the item, spawning corrupted
 * mobs up to the configured cap, paying shards per kill up to a daily cap, and corrupting natural
 * night spawns inside the rift's zone. Each test uses its own distant x, so rifts and their zones
 * do not overlap. The helpers placeRift, player and corrupted are also used by VeilEyeTest.
 */
package com.solnevo.corruption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Veil Rifts as players meet them: placed, spawning corrupted mobs, paying shards per day. */
class CorruptionTest {
  @BeforeAll
  static void start() {
    TestWorld.server();
  }

  /** A player at x who places a Veil Rift four blocks south of where they stand. */
  static BlockPos placeRift(ServerPlayer p) {
    // The item is used on the floor block four south and one down, and the position returned is
    // the rift's own cell at the player's height.
    BlockPos floor = p.m_20183_().m_7918_(0, -1, 4);
    ItemStack rift = new ItemStack(ModItems.VEIL_RIFT.get());
    TestWorld.use(p, floor, rift);
    return floor.m_7494_();
  }

  static ServerPlayer player(int x) {
    BlockPos at = new BlockPos(x, 64, 0);
    // A 16-block floor around the spot gives the rift's mobs ground to stand on.
    TestWorld.floor(at, 16);
    return TestWorld.player(at);
  }

  static List<Mob> corrupted(BlockPos rift) {
    // Only mobs within 16 blocks of the rift that CorruptedMobHandler counts as corrupted.
    return TestWorld.level().m_6443_(Mob.class, new AABB(rift).m_82400_(16), CorruptedMobHandler::isCorrupted);
  }

  @Test
  void placedRiftRegistersItsZoneAndSpawnsCorruptedMobsUpToItsCap() {
    ServerLevel level = TestWorld.level();
    ServerPlayer p = player(9000);
    BlockPos rift = placeRift(p);
    assertTrue(CorruptionZones.get(level).rifts().contains(rift));

    // A creative player counts as near, as in the game.
    p.m_143403_(GameType.CREATIVE);
    // Runs six spawn intervals of ticks; equality with riftMaxMobs checks both that enough spawned
    // and that spawning stopped at the cap.
    TestWorld.tick(Cfg.i(VocConfig.SERVER.riftSpawnInterval) * 6);
    assertEquals(Cfg.i(VocConfig.SERVER.riftMaxMobs), corrupted(rift).size());
    p.m_20194_().m_6846_().m_11286_(p);
  }

  /** The player kills one of the rift's corrupted mobs; returns the shards it dropped. */
  static int killOne(ServerPlayer p, BlockPos rift) {
    ServerLevel level = p.m_284548_();
    // A fresh mob is spawned first, so there is always a live corrupted one to kill even after
    // earlier ones have died.
    CorruptedMobHandler.spawnFromRift(level, rift);
    Mob mob = corrupted(rift).stream().filter(Mob::m_6084_).findFirst().orElseThrow();
    // 1000 damage from the player kills in one hit, and the kill is credited to the player.
    mob.m_6469_(p.m_269291_().m_269075_(p), 1000f);
    int shards = 0;
    // Shard drops are counted and then removed, so the next call counts only its own kill.
    for (ItemEntity drop : level.m_45976_(ItemEntity.class, new AABB(rift).m_82400_(16))) {
      if (drop.m_32055_().m_150930_(ModItems.CORRUPTED_MANA_SHARD.get())) {
        shards += drop.m_32055_().m_41613_();
        drop.m_146870_();
      }
    }
    // Twenty-one ticks let the dead mob finish dying before the next call.
    TestWorld.tick(21);
    return shards;
  }

  @Test
  void killsDropShardsUntilTheRiftsDailyCapThenNothingUntilTheNextDay() {
    ServerLevel level = TestWorld.level();
    ServerPlayer p = player(10000);
    BlockPos rift = placeRift(p);
    ItemStack sword = new ItemStack(ModItems.VEILCLEAVER.get());
    sword.m_41663_(Enchantments.f_44982_, 3);
    p.m_21008_(InteractionHand.MAIN_HAND, sword);

    int shards = 0;
    int last = -1;
    // 40 is only a bound; the loop ends at the first kill that drops nothing. The total must equal
    // the daily cap exactly, so a kill close to the cap must pay only what is left.
    for (int kill = 0; kill < 40 && last != 0; kill++) {
      last = killOne(p, rift);
      shards += last;
    }
    assertEquals(Cfg.i(VocConfig.SERVER.riftDailyShardCap), shards);
    assertEquals(0, last, "a kill past the daily cap must drop no shards");
    // 24000 ticks moves the time on by one day, after which a kill pays again.
    level.m_8615_(level.m_46468_() + 24000);
    assertTrue(killOne(p, rift) > 0);
    p.m_20194_().m_6846_().m_11286_(p);
  }

  @Test
  void inTheZoneNaturalNightSpawnsBecomeCorruptedAndSpawnerMobsAreMarkedInstead() {
    ServerLevel level = TestWorld.level();
    ServerPlayer p = player(11000);
    BlockPos rift = placeRift(p);
    level.m_46597_(rift.m_7918_(3, 0, 0), Blocks.SPAWNER.m_49966_());
    // A chance of 1.0 makes every eligible natural spawn corrupted, and 18000 puts the world at
    // night.
    VocConfig.SERVER.corruptedMobChance.set(1.0);
    level.m_8615_(18000);
    TestWorld.tick(100);
    List<Mob> mobs = level.m_6443_(Mob.class, new AABB(rift).m_82400_(24),
        m -> m instanceof Enemy && CorruptionZones.get(level).riftCovering(m.m_20183_()) != null);
    assertTrue(mobs.stream().filter(SpawnerMarks::fromSpawner).count() >= 1);
    assertTrue(mobs.stream().filter(CorruptedMobHandler::isCorrupted).count() >= 3);
    // Every mob is exactly one of the two: a mob from the spawner is marked and is never
    // corrupted.
    assertTrue(mobs.stream().allMatch(m -> SpawnerMarks.fromSpawner(m) != CorruptedMobHandler.isCorrupted(m)));
    p.m_20194_().m_6846_().m_11286_(p);
    // Time is set back to 6000, daytime, for the tests that follow.
    level.m_8615_(6000);
  }
}
