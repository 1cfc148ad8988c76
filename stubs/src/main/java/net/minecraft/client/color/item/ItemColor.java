// Stand-in for Minecraft's ItemColor: only what solnevo calls, not the real game.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

/** Tint of an item stack layer. -1 means no tint. */
@FunctionalInterface
public interface ItemColor {
  int m_92671_(ItemStack stack, int tintIndex);
}
