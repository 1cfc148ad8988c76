// Stand-in for Botania's ManaDiscountArmor: only what solnevo calls, not the real library.
package vazkii.botania.api.mana;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Armor that lowers the mana cost of the wearer's tools. */
public interface ManaDiscountArmor {
  /** Fraction (0..1) taken off mana costs while this piece is worn in the given armor slot. */
  default float getDiscount(ItemStack stack, int slot, Player player, @Nullable ItemStack tool) {
    return 0F;
  }
}
