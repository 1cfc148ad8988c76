/*
 * Drives Void Vessel fights on the shared test server. A helper builds the arena, grants the
 * Corrupted Gaia advancement, uses the Reforged Seal on the beacon and returns the first boss
 * listed for that beacon. One test waits out the awakening and checks the landing spot and first
 * phase. One fights to the end through all four phases and the Ragnarok crystals. One checks that
 * a lingering fog circle strikes more than once. Each test uses its own beacon or spot, 1000
 * blocks from the others.
 */
package com.solnevo.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.SolneVo;
import com.solnevo.TestWorld;
import com.solnevo.boss.reward.BossRewards;
import com.solnevo.entity.boss.RagnarokCrystalEntity;
import com.solnevo.entity.boss.VeilHazardEntity;
import com.solnevo.entity.boss.VoidVesselEntity;
import com.solnevo.registry.ModItems;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A player who beat the Corrupted Gaia summons the Void Vessel with the Reforged Seal. */
class VesselFightTest {
  @BeforeAll
  static void load() {
    TestWorld.server();
  }

  /** Summons the Vessel with the player standing six blocks east of the beacon. */
  private static VoidVesselEntity summon(BlockPos beacon, ServerPlayer p) {
    Arenas.build(beacon, true);
    BossRewards.award(p, SolneVo.id("main/corrupted_gaia"));
    TestWorld.use(p, beacon, new ItemStack(ModItems.REFORGED_SEAL.get()));
    // Assumes the seal put at least one boss in the list; an empty list throws here.
    return (VoidVesselEntity) Arenas.bosses(beacon).get(0);
  }

  @Test
  void awakeningEndsOnItsLandingSpot() {
    BlockPos beacon = new BlockPos(26000, 64, 0);
    VoidVesselEntity vessel = summon(beacon, TestWorld.player(beacon.m_7918_(6, 0, 0)));
    // Ticks one at a time until the awakening counter reaches zero, so the position is read right
    // after the awakening ends.
    while (vessel.invulTicks() > 0) {
      TestWorld.tick(1);
    }
    // It lands 2.5 blocks from the beacon, on the side facing the player.
    Vec3 landing = Vec3.m_82539_(beacon).m_82520_(2.5, 0, 0);
    assertEquals(0, vessel.m_20182_().m_82554_(landing), 1e-6);
    assertEquals(VoidVesselEntity.P_CROWN, vessel.phase());
  }

  @Test
  void vesselGoesThroughRagnarokAndDropsTheTrophy() {
    BlockPos beacon = new BlockPos(27000, 64, 0);
    ServerPlayer p = TestWorld.player(beacon.m_7918_(6, 0, 0));
    p.m_21051_(Attributes.f_22281_).m_22100_(30); // a strong weapon
    VoidVesselEntity vessel = summon(beacon, p);
    AABB arena = new AABB(beacon).m_82400_(20);

    Set<Integer> phases = new HashSet<>();
    int crystalsAtCast = 0;
    boolean shieldHolds = false;
    // Runs until the Vessel is removed or 4000 ticks pass. The player is healed every tick so the
    // fight cannot stop at the player's death, and the phase is recorded every tick.
    for (int t = 1; !vessel.m_213877_() && t < 4000; t++) {
      TestWorld.tick(1);
      p.m_21153_(p.m_21233_()); // the player keeps healing
      phases.add(vessel.phase());
      List<RagnarokCrystalEntity> crystals = TestWorld.level().m_45976_(RagnarokCrystalEntity.class, arena);
      // Acts only on every tenth tick and only while the Vessel is alive; the crystal list is
      // refreshed every tick but only used past this point.
      if (t % 10 != 0 || !vessel.m_6084_()) continue;
      // The first time crystals appear, their count is kept and the Vessel itself is struck once;
      // health must stay unchanged while the shield is up. After that, crystalsAtCast is non-zero,
      // so this branch never runs again.
      if (!crystals.isEmpty() && crystalsAtCast == 0) {
        // Ragnarok begins: the locked shield takes a hit on the Vessel, so the crystals must go.
        crystalsAtCast = crystals.size();
        float health = vessel.m_21223_();
        p.m_5706_(vessel);
        shieldHolds = vessel.isShieldUp() && vessel.m_21223_() == health;
        continue;
      }
      // Otherwise one crystal is attacked every ten ticks, and the Vessel is attacked only once no
      // crystal remains.
      p.m_5706_(crystals.isEmpty() ? vessel : crystals.get(0));
    }
    assertTrue(vessel.m_213877_() && vessel.m_21224_());
    assertEquals(Set.of(1, 2, 3, 4), phases);
    assertEquals(4, crystalsAtCast);
    assertTrue(shieldHolds);
    // The trophy must lie as a dropped item within 20 blocks of the beacon.
    assertTrue(TestWorld.level().m_45976_(ItemEntity.class, arena).stream()
        .anyMatch(i -> i.m_32055_().m_150930_(ModItems.VOID_VESSEL_TROPHY.get())));
  }

  @Test
  void lingeringFogStrikesAPlayerInsideAgain() {
    BlockPos at = new BlockPos(28000, 64, 0);
    ServerPlayer p = TestWorld.player(at);
    ServerPlayer owner = TestWorld.player(at.m_7918_(20, 0, 0));
    // The Vessel's fog under a teleport: delay 24, lingering 100 ticks.
    TestWorld.level().m_7967_(VeilHazardEntity.circle(TestWorld.level(), owner, Vec3.m_82539_(at),
        4.5f, 24, 2f, 0).linger(100));
    // 130 ticks cover the 24-tick delay plus 100 ticks of lingering. Any tick with health below
    // maximum counts as a hit, and because the player is healed each tick, every later strike
    // shows up as a new drop.
    int hits = 0;
    for (int t = 0; t < 130; t++) {
      TestWorld.tick(1);
      if (p.m_21223_() < p.m_21233_()) hits++;
      p.m_21153_(p.m_21233_());
    }
    assertTrue(hits > 1, "struck " + hits + " times");
  }
}
