package com.solnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.solnevo.network.CorruptedMobPacket;
import com.solnevo.network.EventHorizonPacket;
import com.solnevo.network.ImpulsePacket;
import com.solnevo.network.ScreenFxPacket;
import com.solnevo.network.VfxPacket;
import com.solnevo.network.VocNetwork;
import com.solnevo.network.WeaponActionPacket;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModItems;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.Registry;
import net.minecraftforge.registries.DeferredRegister;

import org.junit.jupiter.api.Test;

/** The host loads the mod as Forge does: registers fill, packets register, subscribers listen. */
class ModStartTest {
  /** How many of the register's entries the host registry holds under their own ids. */
  private static <T> long filled(DeferredRegister<T> register, Registry<T> registry) {
    return register.getEntries().stream().filter(o -> registry.m_7745_(o.getId()) == o.get()).count();
  }

  @Test
  void modLoadsItsRegistersPacketsAndSubscribers() {
    TestWorld.server();
    assertEquals(18, filled(ModBlocks.BLOCKS, BuiltInRegistries.f_256975_));
    assertEquals(53, filled(ModItems.ITEMS, BuiltInRegistries.f_257033_));
    assertEquals(13, filled(ModBlockEntities.BLOCK_ENTITIES, BuiltInRegistries.BLOCK_ENTITY_TYPE));
    assertEquals(9, filled(ModEntities.ENTITIES, BuiltInRegistries.ENTITY_TYPE));

    // Each of the six packet types encodes under its own discriminator, in registration order.
    List<Object> packets = List.of(new WeaponActionPacket(WeaponActionPacket.Action.TOGGLE_AMMO),
        new ScreenFxPacket(1f, 2, 3), new VfxPacket(List.of()), new CorruptedMobPacket(1),
        new EventHorizonPacket(1, 2), new ImpulsePacket(0f, 1f, 0f));
    for (int i = 0; i < packets.size(); i++) {
      assertEquals(i, VocNetwork.CHANNEL.toBuffer(packets.get(i)).readUnsignedByte());
    }

    // VocCommands, a Forge-bus subscriber, put /voc into the server's dispatcher.
    assertNotNull(TestWorld.server().m_129892_().getDispatcher().getRoot().getChild("voc"));
  }
}
