// Stand-in for Botania's ManaItem: only what solnevo calls, not the real library.
package vazkii.botania.api.mana;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Mana stored in an item stack (exposed through the MANA_ITEM capability). */
public interface ManaItem {
  int getMana();

  int getMaxMana();

  void addMana(int mana);

  boolean canReceiveManaFromPool(BlockEntity pool);

  boolean canReceiveManaFromItem(ItemStack otherStack);

  boolean canExportManaToPool(BlockEntity pool);

  boolean canExportManaToItem(ItemStack otherStack);

  boolean isNoExport();
}
