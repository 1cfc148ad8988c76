/*
 * Loads a Void Vessel from saved data with its shield at 30 of 120 and spawns it beside the
 * client's standing spot. After two client ticks, the test compares the server entity's shield
 * fraction with that of the client-level copy found by the same entity id.
 */
package com.solnevo.boss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solnevo.client.ClientWorld;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

/** The client's copy of a boss shows the shield fraction the server's boss has. */
class ShieldSyncTest {
  @Test
  void clientCopyReadsTheServersShieldFraction() {
    ClientWorld.stand(new BlockPos(28000, 64, 0));
    ServerLevel level = ClientWorld.level();
    AbstractVeilBoss boss = ModEntities.VOID_VESSEL.get().m_20615_(level);
    // A saved Vessel, a quarter of its 120-point shield left, is loaded back into the world.
    CompoundTag saved = boss.m_20240_(new CompoundTag());
    // 30 over 120 gives the 0.25 asserted below; both values are written into the save before it
    // is read back, so the loaded boss starts with them.
    saved.m_128350_("shield", 30f);
    saved.m_128350_("maxShield", 120f);
    boss.m_20258_(saved);
    boss.m_6034_(28003.5, 64, 0.5);
    level.m_7967_(boss);
    // The two ticks give the spawned boss time to appear in the client level before its copy is
    // looked up by id.
    ClientWorld.tick(2);

    AbstractVeilBoss copy = (AbstractVeilBoss) ClientWorld.mc().f_91073_.m_6815_(boss.m_19879_());
    assertEquals(0.25f, boss.shieldFraction());
    assertEquals(boss.shieldFraction(), copy.shieldFraction());
  }
}
