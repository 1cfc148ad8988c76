// Stand-in for Curios' SlotResult: only what solnevo calls, not the real library.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

/** A worn stack and its slot. */
public record SlotResult(SlotContext slotContext, ItemStack stack) {
}
