// Stand-in for Minecraft's CraftingRecipe: only what the stand-in's crafting needs, not the real game.
package net.minecraft.world.item.crafting;

import net.minecraft.world.inventory.CraftingContainer;

/** A recipe of the crafting grid. */
public interface CraftingRecipe extends Recipe<CraftingContainer> {
  @Override
  default RecipeType<?> m_6671_() {
    return RecipeType.f_44107_;
  }
}
