// Stand-in for Botania's XplatAbstractions: only what solnevo calls, not the real library.
package vazkii.botania.xplat;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaItem;

/** Platform helpers; on Forge they read capabilities. */
public class XplatAbstractions {
  public static final XplatAbstractions INSTANCE = new XplatAbstractions();

  /** The stack's MANA_ITEM capability, or null. */
  @Nullable
  public ManaItem findManaItem(ItemStack stack) {
    if (stack == null || stack.m_41619_()) {
      return null;
    }
    return stack.getCapability(BotaniaForgeCapabilities.MANA_ITEM).orElse(null);
  }
}
