// Stand-in for Forge's SlotItemHandler: only what solnevo calls, not the real library.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** A menu slot that reads and writes one slot of an IItemHandler. */
public class SlotItemHandler extends Slot {
  private static final SimpleContainer EMPTY = new SimpleContainer(new ItemStack[0]);
  private final IItemHandler itemHandler;
  private final int index;

  public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
    super(EMPTY, index, x, y);
    this.itemHandler = itemHandler;
    this.index = index;
  }

  public boolean m_5857_(ItemStack stack) {
    return !stack.m_41619_() && itemHandler.isItemValid(index, stack);
  }

  @Override
  public ItemStack m_7993_() {
    return itemHandler.getStackInSlot(index);
  }

  @Override
  public void m_5852_(ItemStack stack) {
    ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
  }

  public int m_6641_() {
    return itemHandler.getSlotLimit(index);
  }

  /**
   * mayPickup is not overridden, so vanilla's always-true check applies. Forge's slot instead
   * simulates extracting one item.
   */
  public ItemStack m_6201_(int amount) {
    return itemHandler.extractItem(index, amount, false);
  }
}
