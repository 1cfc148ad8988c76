// Stand-in for Minecraft's CraftingContainer: only what the stand-in's crafting needs, not the real game.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A crafting grid: width by height slots, row by row. */
public interface CraftingContainer extends Container {
  int m_39347_();

  int m_39346_();

  List<ItemStack> m_280657_();
}
