// Stand-in for Forge's IItemHandlerModifiable: only what solnevo calls, not the real library.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/** An item handler whose slots can be overwritten directly. */
public interface IItemHandlerModifiable extends IItemHandler {
  void setStackInSlot(int slot, ItemStack stack);
}
