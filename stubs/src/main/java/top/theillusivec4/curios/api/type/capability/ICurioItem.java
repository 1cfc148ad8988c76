// Stand-in for Curios' ICurioItem: only what solnevo calls, not the real library.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;

/** An item that can be worn in curio slots; curioTick runs every tick while worn. */
public interface ICurioItem {
  default void curioTick(SlotContext slotContext, ItemStack stack) {
  }

  default boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
    return false;
  }

  default boolean canEquip(SlotContext slotContext, ItemStack stack) {
    return true;
  }
}
