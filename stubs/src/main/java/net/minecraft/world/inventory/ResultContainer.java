// Stand-in for Minecraft's ResultContainer: only what the stand-in's crafting needs, not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** The one-slot output of a crafting grid. */
public class ResultContainer implements Container {
  private ItemStack result = ItemStack.f_41583_;

  @Override
  public int m_6643_() {
    return 1;
  }

  @Override
  public ItemStack m_8020_(int slot) {
    return result;
  }

  @Override
  public void m_6836_(int slot, ItemStack stack) {
    result = stack;
  }

  /** Taking from the output always takes the whole result. */
  @Override
  public ItemStack m_7407_(int slot, int count) {
    return m_8016_(slot);
  }
}
