package com.solnevo.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.recipe.ConvergenceRecipe;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** The mod's data reaches the running server: damage types, block tags, the convergence recipe. */
class ResourcesTest {
  private static ItemStack stack(String id) {
    return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)));
  }

  private static BlockState state(String id) {
    return BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id)).m_49966_();
  }

  @Test
  void dataFilesResolveThroughTheModsLookups() {
    ServerLevel level = TestWorld.level();
    for (ResourceKey<DamageType> type : List.of(ModDamageTypes.CORRUPTION, ModDamageTypes.BLOOD_DRAIN,
        ModDamageTypes.VEIL_ATTACK)) {
      assertTrue(ModDamageTypes.source(level, type, null).m_276093_(type), type.toString());
    }

    assertTrue(state("botania:gaia_pylon").m_204336_(ModTags.Blocks.ARENA_PYLONS));
    assertTrue(state("botania:shimmerrock").m_204336_(ModTags.Blocks.CONVERGENCE_BASE));
    BlockState pylon = state("solnevo:corrupted_gaia_pylon");
    assertTrue(pylon.m_204336_(ModTags.Blocks.VESSEL_PYLONS) && pylon.m_204336_(ModTags.Blocks.CONVERGENCE_PYLONS)
        && pylon.m_204336_(ModTags.Blocks.ARENA_ALLOWED));
    assertTrue(state("solnevo:dark_terrasteel_block").m_204336_(BlockTags.f_13079_));

    SimpleContainer in = new SimpleContainer(stack("botania:mana_diamond"), stack("botania:dragonstone"),
        stack("botania:mana_pearl"), stack("botania:mana_pearl"), stack("botania:pixie_dust"),
        stack("solnevo:corruption_dust"), stack("solnevo:corruption_dust"), stack("solnevo:corruption_dust"),
        stack("solnevo:corrupted_mana_shard"), stack("solnevo:rune_death"));
    ConvergenceRecipe recipe = level.m_7465_().m_44015_(ModRecipes.CONVERGENCE.get(), in, level).orElseThrow();
    assertEquals(ModItems.DARKANA_CRYSTAL.get(), recipe.result().m_41720_());
    assertEquals(List.of(100_000, 5_000), List.of(recipe.mana(), recipe.darkana()));

    // One ingredient short, nothing matches.
    in.m_6836_(9, ItemStack.f_41583_);
    assertTrue(level.m_7465_().m_44015_(ModRecipes.CONVERGENCE.get(), in, level).isEmpty());
  }
}
