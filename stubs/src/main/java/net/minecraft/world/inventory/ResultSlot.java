// Stand-in for Minecraft's ResultSlot: only what the stand-in's crafting needs, not the real game.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * The output slot of a crafting grid. Nothing can be put in; taking the result uses up one of
 * each grid stack and leaves the recipe's remaining items (e.g. crafting remainders) in the grid.
 */
public class ResultSlot extends Slot {
  private final CraftingContainer craftSlots;
  private final Player player;

  public ResultSlot(Player player, CraftingContainer craftSlots, Container results, int slot, int x, int y) {
    super(results, slot, x, y);
    this.player = player;
    this.craftSlots = craftSlots;
  }

  @Override
  public boolean m_5857_(ItemStack stack) {
    return false;
  }

  /**
   * Minecraft's ResultSlot first runs checkTakeAchievements, which records crafting stats and
   * calls onCraftedBy; this stub skips that and only uses up the grid and hands back remainders.
   */
  @Override
  public void m_142406_(Player taker, ItemStack stack) {
    NonNullList<ItemStack> remaining = taker.m_9236_().m_7465_()
        .m_44069_(RecipeType.f_44107_, craftSlots, taker.m_9236_());
    for (int i = 0; i < remaining.size(); i++) {
      ItemStack rest = remaining.get(i);
      if (!craftSlots.m_8020_(i).m_41619_()) craftSlots.m_7407_(i, 1);
      if (rest.m_41619_()) continue;
      ItemStack in = craftSlots.m_8020_(i);
      if (in.m_41619_()) {
        craftSlots.m_6836_(i, rest);
      } else if (ItemStack.m_150942_(in, rest)) {
        rest.m_41769_(in.m_41613_());
        craftSlots.m_6836_(i, rest);
      } else if (!taker.m_150109_().m_36054_(rest)) {
        taker.m_36176_(rest, false);
      }
    }
  }
}
