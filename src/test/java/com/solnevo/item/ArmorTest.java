/*
 * Checks armour sets worn by a test player: the Dark Terrasteel chestplate's wear and self-repair,
 * paid from a vial in the inventory, and the full Obscurancia set reflecting a hit and telling
 * trackers with an EventHorizonPacket. For the reflect, the test serialises the packet it expects
 * and compares its bytes with the custom payloads sent on the player's connection.
 */
package com.solnevo.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.network.EventHorizonPacket;
import com.solnevo.network.VocNetwork;
import com.solnevo.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The Veil armour sets worn by a player. */
class ArmorTest {
  @Test
  void wornDarkTerrasteelChestplateWearsAndRepairsPaidByTheVial() {
    BlockPos at = new BlockPos(14000, 64, 0);
    TestWorld.floor(at, 2);
    ServerPlayer p = TestWorld.player(at);
    ItemStack vial = TestWorld.vial(1000);
    // The vial in slot 1, holding 1000 Darkana, is what pays.
    p.m_150109_().m_6836_(1, vial);
    ItemStack chest = new ItemStack(ModItems.DARK_TERRASTEEL_CHESTPLATE.get());
    // Damage starts at 10, so both the paid hit and the later repairs can be seen against it.
    chest.m_41721_(10);
    p.m_8061_(EquipmentSlot.CHEST, chest);
    // A zombie's hit for 6 wears the chestplate a point, which the vial pays: 14 Darkana.
    p.m_6469_(p.m_269291_().m_269333_(EntityType.f_20501_.m_20615_(TestWorld.level())), 6f);
    assertEquals(10, chest.m_41773_());

    // 40 ticks is two seconds, so two repairs take damage 10 down to 8; the spend is 14 for the
    // hit plus 2 × 28, which leaves 930.
    TestWorld.tick(40);
    // One point a second, each for 2 x 14 Darkana.
    assertEquals(8, p.m_6844_(EquipmentSlot.CHEST).m_41773_());
    assertEquals(1000 - 14 - 2 * 28, ((DarkanaVialItem) vial.m_41720_()).getDarkana(vial));
  }

  @Test
  void fullObscuranciaSometimesReflectsAHitAndTellsTheTrackers() {
    BlockPos at = new BlockPos(14100, 64, 0);
    TestWorld.floor(at, 3);
    ServerPlayer p = TestWorld.player(at);
    p.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.OBSCURANCIA_HELMET.get()));
    p.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.OBSCURANCIA_CHESTPLATE.get()));
    p.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.OBSCURANCIA_LEGGINGS.get()));
    p.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.OBSCURANCIA_BOOTS.get()));
    IronGolem golem = EntityType.f_20460_.m_20615_(TestWorld.level());
    golem.m_6034_(at.m_123341_() + 2.5, at.m_123342_(), at.m_123343_() + 0.5);
    TestWorld.level().m_7967_(golem);

    // About one hit in ten procs: hit until the golem is struck back.
    for (int i = 0; i < 300 && golem.m_21223_() == golem.m_21233_(); i++) {
      // The hurt cooldown is cleared and health refilled on every round, so each hit lands and the
      // player never dies; the loop ends once the golem has lost health.
      p.f_19802_ = 0;
      p.m_21153_(p.m_21233_());
      p.m_6469_(p.m_269291_().m_269333_(golem), 10f);
    }
    // The golem must have lost exactly 3.3 health from the reflected hit.
    assertEquals(golem.m_21233_() - 3.3f, golem.m_21223_(), 0.001f);
    // The expected payload is serialised with the mod's channel and matched by its underlying
    // bytes against every custom payload packet sent to the player.
    FriendlyByteBuf horizon = VocNetwork.CHANNEL.toBuffer(new EventHorizonPacket(p.m_19879_(), golem.m_19879_()));
    assertTrue(TestWorld.server().m_6846_().connectionOf(p).sent().stream().anyMatch(
        s -> s instanceof ClientboundCustomPayloadPacket c && c.data().unwrap().equals(horizon.unwrap())));
  }
}
