/*
 * Plays a whole Corrupted Gaia fight on a fresh arena and checks its course and rewards. The
 * player uses the ingot on the beacon to summon her; then each tick the test records phases,
 * teleports and player damage and heals the player, and every 20 ticks it strikes when she can be
 * hit. Afterwards it moves the player onto a drop and checks the essence and the advancement.
 */
package com.solnevo.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.SolneVo;
import com.solnevo.TestWorld;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.entity.boss.CorruptedGaiaEntity;
import com.solnevo.registry.ModItems;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** A player summons the Corrupted Gaia on a full arena and fights it down. */
class GaiaFightTest {
  @Test
  void gaiaFightsDiesAndRewardsThePlayer() {
    BlockPos beacon = new BlockPos(25000, 64, 0);
    TestWorld.server();
    Arenas.build(beacon, false);
    ServerPlayer p = TestWorld.player(beacon.m_7918_(3, 0, 3));
    p.m_21051_(Attributes.f_22281_).m_22100_(30); // a strong weapon
    TestWorld.use(p, beacon, new ItemStack(ModItems.DARK_TERRASTEEL_INGOT.get()));
    AbstractVeilBoss gaia = Arenas.bosses(beacon).get(0);

    p.m_5706_(gaia); // the awakening shields her
    // Health still equal to max after the first strike shows that it did no damage.
    assertEquals(gaia.m_21233_(), gaia.m_21223_());
    Set<Integer> phases = new HashSet<>();
    boolean teleported = false;
    boolean playerHurt = false;
    boolean wavesRefuseHits = true;
    // Capped at 2000 ticks so a boss that never dies fails the assertions instead of looping
    // forever.
    for (int t = 1; !gaia.m_213877_() && t < 2000; t++) {
      Vec3 was = gaia.m_20182_();
      TestWorld.tick(1);
      phases.add(gaia.phase());
      // A horizontal jump of more than 2 blocks in one tick outside P_WAVES counts as a teleport;
      // movement during the wave phase is left out.
      teleported |= gaia.phase() != CorruptedGaiaEntity.P_WAVES && gaia.m_20182_().m_82546_(was).m_165924_() > 2;
      playerHurt |= p.m_21223_() < p.m_21233_();
      // Restoring full health each tick means any drop seen after the next tick came from that
      // tick's attacks.
      p.m_21153_(p.m_21233_()); // the player keeps healing
      // Strikes only every 20 ticks, and only while invulTicks is 0 and m_6084_ holds.
      if (t % 20 == 0 && gaia.invulTicks() == 0 && gaia.m_6084_()) {
        if (gaia.phase() == CorruptedGaiaEntity.P_WAVES) {
          // wavesRefuseHits stays true only if every wave-phase call to m_6469_ returns false.
          wavesRefuseHits &= !gaia.m_6469_(p.m_269291_().m_269075_(p), 10f);
        } else {
          p.m_5706_(gaia);
        }
      }
    }
    assertTrue(gaia.m_213877_() && gaia.m_21224_());
    assertTrue(teleported && playerHurt && wavesRefuseHits);
    // All four phases must have been seen, and no others.
    assertEquals(Set.of(1, 2, 3, 4), phases);

    // The player walks over the drops meant for them and has won the advancement.
    ItemEntity drop = TestWorld.level().m_45976_(ItemEntity.class, new AABB(beacon).m_82400_(30)).get(0);
    p.m_6021_(drop.m_20185_(), drop.m_20186_(), drop.m_20189_());
    // Gives the pickup 20 ticks to happen.
    TestWorld.tick(20);
    assertTrue(p.m_150109_().m_36030_(new ItemStack(ModItems.FALLEN_GUARDIAN_ESSENCE.get())) >= 0);
    assertTrue(p.m_8960_().m_135996_(p.f_8924_.m_129889_().m_136041_(SolneVo.id("main/corrupted_gaia"))).m_8193_());
  }
}
