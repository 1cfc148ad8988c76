/*
 * Builds the Convergence Core's structure by hand and charges the core. A player then stages ten
 * ingredients on it, one right-click at a time through TestWorld.use, and starts it with Botania's
 * wand. item looks each ingredient up by id in the item registry, so Botania and solnevo items are
 * named the same way.
 */
package com.solnevo.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.mana.convergence.ConvergenceCoreBlockEntity;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** A player stages the Darkana Crystal recipe on a Convergence Core by hand and starts it with the wand. */
class ConvergenceTest {
  private static Item item(String id) {
    return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
  }

  @Test
  void itemsStagedByHandAndTheWandStartTheRitualOnItsStructure() {
    ServerLevel level = TestWorld.level();
    BlockPos core = new BlockPos(12200, 65, 0);
    TestWorld.floor(core, 4);
    // A 3x3 layer of shimmerrock one block below the core, from offset (-1,-1,-1) to (1,-1,1).
    for (BlockPos b : BlockPos.m_121940_(core.m_7918_(-1, -1, -1), core.m_7918_(1, -1, 1))) {
      level.m_46597_(b, BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("botania:shimmerrock")).m_49966_());
    }
    // Four Corrupted Gaia Pylons stand one block up, on the corners at x and z offsets of plus or
    // minus 2.
    for (int sx : new int[] {-2, 2}) {
      for (int sz : new int[] {-2, 2}) {
        level.m_46597_(core.m_7918_(sx, 1, sz), ModBlocks.CORRUPTED_GAIA_PYLON.get().m_49966_());
      }
    }
    level.m_46597_(core, ModBlocks.CONVERGENCE_CORE.get().m_49966_());
    ConvergenceCoreBlockEntity c = (ConvergenceCoreBlockEntity) level.m_7702_(core);
    // The core holds 100000 mana and 5000 Darkana before any item is staged.
    c.receiveMana(100_000);
    c.receiveDarkana(5_000);

    ServerPlayer p = TestWorld.player(core.m_7918_(2, 0, 0));
    for (String id : new String[] {"botania:mana_diamond", "botania:dragonstone", "botania:mana_pearl",
        "botania:mana_pearl", "botania:pixie_dust", "solnevo:corruption_dust", "solnevo:corruption_dust",
        "solnevo:corruption_dust", "solnevo:corrupted_mana_shard", "solnevo:rune_death"}) {
      TestWorld.use(p, core, new ItemStack(item(id)));
    }
    TestWorld.use(p, core, ItemStack.f_41583_); // bare hand takes the rune back
    // The rune, the last item staged, comes back to the hand and is placed again. Taking an item
    // back and restaging it must leave the recipe complete for the wand.
    assertEquals(ModItems.RUNE_DEATH.get(), p.m_21205_().m_41720_());
    TestWorld.use(p, core, p.m_21205_());
    TestWorld.use(p, core, new ItemStack(item("botania:twig_wand")));
    assertTrue(c.isRunning());
  }
}
