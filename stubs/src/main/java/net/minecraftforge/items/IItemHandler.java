// Stand-in for Forge's IItemHandler: only what solnevo calls, not the real library.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/** A slotted inventory. insert/extract with simulate=true report the result without changing anything. */
public interface IItemHandler {
  /**
   * This stub declares no insertItem, unlike Forge's interface.
   */
  int getSlots();

  ItemStack getStackInSlot(int slot);

  /** Returns what was (or would be) taken out. */
  ItemStack extractItem(int slot, int amount, boolean simulate);

  int getSlotLimit(int slot);

  boolean isItemValid(int slot, ItemStack stack);
}
