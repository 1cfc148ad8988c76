package com.solnevo.mana;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import vazkii.botania.common.block.block_entity.TerrestrialAgglomerationPlateBlockEntity;

/** A Corrupted Gaia Pylon near a working terra plate nearly doubles its mana, paid in Darkana. */
class PylonTest {
  @Test
  void pylonDoublesTheManaATerraPlateReceives() {
    ServerLevel level = TestWorld.level();
    BlockPos plate = new BlockPos(12400, 65, 0);
    TestWorld.floor(plate, 4);
    for (int dx = -1; dx <= 1; dx++) {
      for (int dz = -1; dz <= 1; dz++) {
        level.m_46597_(plate.m_7918_(dx, -1, dz), ((dx == 0) ^ (dz == 0) ? Blocks.f_50060_
            : BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("botania:livingrock"))).m_49966_());
      }
    }
    level.m_46597_(plate, BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("botania:terra_plate")).m_49966_());
    level.m_46597_(plate.m_7918_(3, 0, 3), ModBlocks.CORRUPTED_GAIA_PYLON.get().m_49966_());
    level.m_46597_(plate.m_7918_(3, 0, 0), ModBlocks.CORRUPTED_MANA_POOL.get().m_49966_());
    CorruptedManaPoolBlockEntity pool = (CorruptedManaPoolBlockEntity) level.m_7702_(plate.m_7918_(3, 0, 0));
    pool.receiveDarkana(1000);
    for (String id : new String[] {"manasteel_ingot", "mana_pearl", "mana_diamond"}) {
      level.m_7967_(new ItemEntity(level, plate.m_123341_() + 0.5, plate.m_123342_() + 0.2, plate.m_123343_() + 0.5,
          new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("botania", id)))));
    }
    TerrestrialAgglomerationPlateBlockEntity t = (TerrestrialAgglomerationPlateBlockEntity) level.m_7702_(plate);
    TestWorld.tick(20);
    t.receiveMana(10_000);
    TestWorld.tick(20);

    assertTrue(t.getCurrentMana() >= 19_000, "plate has " + t.getCurrentMana());
    assertTrue(pool.getCurrentDarkana() < 1000);
  }
}
