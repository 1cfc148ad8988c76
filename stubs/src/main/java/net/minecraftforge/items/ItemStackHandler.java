// Stand-in for Forge's ItemStackHandler: only what solnevo calls, not the real library.
package net.minecraftforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

/**
 * A fixed number of item slots. Saved as {Items: [{Slot: n, ...stack}], Size: n}; only non-empty
 * slots are written.
 */
public class ItemStackHandler implements IItemHandlerModifiable {
  /**
   * This stub has no insertItem and no INBTSerializable, both of which Forge's class provides.
   */
  protected NonNullList<ItemStack> stacks;

  public ItemStackHandler(int size) {
    stacks = NonNullList.m_122780_(size, ItemStack.f_41583_);
  }

  public void setSize(int size) {
    stacks = NonNullList.m_122780_(size, ItemStack.f_41583_);
  }

  @Override
  public void setStackInSlot(int slot, ItemStack stack) {
    validateSlotIndex(slot);
    stacks.set(slot, stack);
    onContentsChanged(slot);
  }

  @Override
  public int getSlots() {
    return stacks.size();
  }

  @Override
  public ItemStack getStackInSlot(int slot) {
    validateSlotIndex(slot);
    return stacks.get(slot);
  }

  @Override
  public ItemStack extractItem(int slot, int amount, boolean simulate) {
    if (amount == 0) return ItemStack.f_41583_;
    validateSlotIndex(slot);
    ItemStack existing = stacks.get(slot);
    if (existing.m_41619_()) return ItemStack.f_41583_;
    int toExtract = Math.min(amount, existing.m_41613_());
    // Emptying a slot without simulate returns a copy here, while Forge returns the removed stack
    // itself.
    ItemStack out = existing.m_41777_();
    out.m_41764_(toExtract);
    if (!simulate) {
      if (toExtract >= existing.m_41613_()) {
        stacks.set(slot, ItemStack.f_41583_);
      } else {
        ItemStack left = existing.m_41777_();
        left.m_41764_(existing.m_41613_() - toExtract);
        stacks.set(slot, left);
      }
      onContentsChanged(slot);
    }
    return out;
  }

  @Override
  public int getSlotLimit(int slot) {
    return 64;
  }

  @Override
  public boolean isItemValid(int slot, ItemStack stack) {
    return true;
  }

  public CompoundTag serializeNBT() {
    ListTag items = new ListTag();
    for (int i = 0; i < stacks.size(); i++) {
      if (!stacks.get(i).m_41619_()) {
        CompoundTag itemTag = new CompoundTag();
        itemTag.m_128405_("Slot", i);
        stacks.get(i).m_41739_(itemTag);
        items.add(itemTag);
      }
    }
    CompoundTag nbt = new CompoundTag();
    nbt.m_128365_("Items", items);
    nbt.m_128405_("Size", stacks.size());
    return nbt;
  }

  public void deserializeNBT(CompoundTag nbt) {
    setSize(nbt.m_128441_("Size") ? nbt.m_128451_("Size") : stacks.size());
    ListTag items = nbt.m_128437_("Items", 10);
    for (int i = 0; i < items.size(); i++) {
      CompoundTag itemTag = items.m_128728_(i);
      int slot = itemTag.m_128451_("Slot");
      if (slot >= 0 && slot < stacks.size()) stacks.set(slot, ItemStack.m_41712_(itemTag));
    }
    onLoad();
  }

  protected void validateSlotIndex(int slot) {
    if (slot < 0 || slot >= stacks.size()) {
      throw new RuntimeException("Slot " + slot + " not in valid range - [0," + stacks.size() + ")");
    }
  }

  protected void onLoad() {
  }

  protected void onContentsChanged(int slot) {
  }
}
