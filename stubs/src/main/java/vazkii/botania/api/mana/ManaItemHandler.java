// Stand-in for Botania's ManaItemHandler: only what solnevo calls, not the real library.
package vazkii.botania.api.mana;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import vazkii.botania.common.impl.mana.ManaItemHandlerImpl;

/** Takes mana from, and gives mana to, the mana items a player carries. */
public interface ManaItemHandler {
  static ManaItemHandler instance() {
    return ManaItemHandlerImpl.INSTANCE;
  }

  /** Mana items in the main inventory (and held). */
  List<ItemStack> getManaItems(Player player);

  /** Mana items worn as accessories (curios). */
  List<ItemStack> getManaAccesories(Player player);

  /** Takes up to manaToGet; returns the amount taken. */
  int requestMana(ItemStack stack, Player player, int manaToGet, boolean remove);

  /** Takes exactly manaToGet, or nothing; returns whether it was taken. */
  boolean requestManaExact(ItemStack stack, Player player, int manaToGet, boolean remove);

  boolean requestManaExactForTool(ItemStack stack, Player player, int manaToGet, boolean remove);

  /** Gives up to manaToSend to the player's mana items; returns the amount given. */
  int dispatchMana(ItemStack stack, Player player, int manaToSend, boolean add);

  boolean dispatchManaExact(ItemStack stack, Player player, int manaToSend, boolean add);

  /** Sum of the worn armor discounts, 0..1. */
  float getFullDiscountForTools(Player player, ItemStack tool);
}
