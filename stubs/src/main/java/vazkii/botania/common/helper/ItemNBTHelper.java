// Stand-in for Botania's ItemNBTHelper: only what solnevo calls, not the real library.
package vazkii.botania.common.helper;

import net.minecraft.world.item.ItemStack;

/** Small helpers over an item stack's tag. */
public final class ItemNBTHelper {
  public static void setBoolean(ItemStack stack, String key, boolean value) {
    stack.m_41784_().m_128379_(key, value);
  }

  private ItemNBTHelper() {
  }
}
