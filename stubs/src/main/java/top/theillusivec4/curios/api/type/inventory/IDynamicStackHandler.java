// Stand-in for Curios' IDynamicStackHandler: only what solnevo calls, not the real library.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

/** The stacks of one slot type. */
public interface IDynamicStackHandler {
  int getSlots();

  ItemStack getStackInSlot(int slot);

  void setStackInSlot(int slot, ItemStack stack);
}
