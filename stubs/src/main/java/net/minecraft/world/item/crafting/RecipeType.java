// Stand-in for Minecraft's RecipeType: only what solnevo calls, not the real game.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Kind of recipe; the RecipeManager groups recipes by it. */
public interface RecipeType<T extends Recipe<?>> {
  /** CRAFTING: recipes of the crafting grid. */
  RecipeType<CraftingRecipe> f_44107_ = BuiltInRegistries.RECIPE_TYPE.register(
      new ResourceLocation("crafting"), simple(new ResourceLocation("crafting")));

  /** A type that only carries its id (shown by toString). */
  static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
    String name = id.toString();
    return new RecipeType<T>() {
      @Override
      public String toString() {
        return name;
      }
    };
  }
}
