// Stand-in for Botania's AncientWillContainer: only what solnevo calls, not the real library.
package vazkii.botania.api.item;

import net.minecraft.world.item.ItemStack;

/** An item (the terrasteel helm) that can hold Ancient Wills. */
public interface AncientWillContainer {
  enum AncientWillType {
    AHRIM, DHAROK, GUTHAN, TORAG, VERAC, KARIL
  }

  void addAncientWill(ItemStack stack, AncientWillType will);

  boolean hasAncientWill(ItemStack stack, AncientWillType will);
}
