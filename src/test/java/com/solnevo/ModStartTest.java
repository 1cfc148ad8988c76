/*
 * Boots the shared test server through TestWorld, then counts how many entries of each deferred
 * register sit in the matching built-in registry under their own ids, and checks that the voc
 * command reached the dispatcher.
 */
package com.solnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.Registry;
import net.minecraftforge.registries.DeferredRegister;

import org.junit.jupiter.api.Test;

/** The host loads the mod as Forge does: registers fill, subscribers listen. */
class ModStartTest {
  /** How many of the register's entries the host registry holds under their own ids. */
  private static <T> long filled(DeferredRegister<T> register, Registry<T> registry) {
    // An entry counts only when the lookup by its id returns the very same object (==); a
    // different object under that id is not counted.
    return register.getEntries().stream().filter(o -> registry.m_7745_(o.getId()) == o.get()).count();
  }

  @Test
  void modLoadsItsRegistersAndSubscribers() {
    // server() loads the mod before the counts are taken; the later call returns the same
    // instance.
    TestWorld.server();
    assertEquals(18, filled(ModBlocks.BLOCKS, BuiltInRegistries.f_256975_));
    assertEquals(53, filled(ModItems.ITEMS, BuiltInRegistries.f_257033_));
    assertEquals(13, filled(ModBlockEntities.BLOCK_ENTITIES, BuiltInRegistries.BLOCK_ENTITY_TYPE));
    assertEquals(9, filled(ModEntities.ENTITIES, BuiltInRegistries.ENTITY_TYPE));

    // VocCommands, a Forge-bus subscriber, put /voc into the server's dispatcher.
    assertNotNull(TestWorld.server().m_129892_().getDispatcher().getRoot().getChild("voc"));
  }
}
