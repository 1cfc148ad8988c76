// Stand-in for Minecraft's SimpleContainer: only what solnevo calls, not the real game.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** A fixed number of slots held in an array. */
public class SimpleContainer implements Container {
  private final ItemStack[] items;

  public SimpleContainer(ItemStack... stacks) {
    this.items = stacks.clone();
    for (int i = 0; i < items.length; i++) {
      if (items[i] == null) {
        items[i] = ItemStack.f_41583_;
      }
    }
  }

  @Override
  public int m_6643_() {
    return items.length;
  }

  @Override
  public ItemStack m_8020_(int slot) {
    return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
  }

  @Override
  public void m_6836_(int slot, ItemStack stack) {
    items[slot] = stack;
    if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) {
      stack.m_41764_(m_6893_());
    }
    // Reaches the empty default, so no listener hears of the change, while Minecraft's
    // SimpleContainer notifies its listeners.
    m_6596_();
  }

  @Override
  public String toString() {
    return Arrays.toString(items);
  }
}
