// Stand-in for Minecraft's Recipe: only what solnevo calls, not the real game.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A recipe over a container of inputs, found through the RecipeManager by its type. */
public interface Recipe<C extends Container> {
  boolean m_5818_(C container, Level level);

  ItemStack m_5874_(C container, RegistryAccess access);

  boolean m_8004_(int width, int height);

  ItemStack m_8043_(RegistryAccess access);

  default NonNullList<Ingredient> m_7527_() {
    return NonNullList.m_122779_();
  }

  /** Special recipes are not shown in recipe books. */
  default boolean m_5598_() {
    return false;
  }

  /**
   * What stays in each slot after crafting, the item's crafting remainder
   * where it has one (Forge: hasCraftingRemainingItem / getCraftingRemainingItem).
   */
  default NonNullList<ItemStack> m_7457_(C container) {
    NonNullList<ItemStack> out = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    for (int i = 0; i < out.size(); i++) {
      ItemStack s = container.m_8020_(i);
      if (s.m_41720_().hasCraftingRemainingItem(s)) out.set(i, s.m_41720_().getCraftingRemainingItem(s));
    }
    return out;
  }

  ResourceLocation m_6423_();

  RecipeSerializer<?> m_7707_();

  RecipeType<?> m_6671_();
}
