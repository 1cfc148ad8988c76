// Stand-in for Minecraft's CraftingMenu: only what the stand-in's crafting needs, not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * A crafting table's menu: slot 0 the result, 1-9 the 3x3 grid, then the player's 36 slots.
 * On the server every grid change looks up the matching crafting recipe and shows its result.
 */
public class CraftingMenu extends AbstractContainerMenu {
  private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
  private final ResultContainer resultSlots = new ResultContainer();
  private final Player player;

  public CraftingMenu(int id, Inventory inv) {
    super(null, id);
    this.player = inv.f_35978_;
    m_38897_(new ResultSlot(player, craftSlots, resultSlots, 0, 124, 35));
    for (int i = 0; i < 9; i++) {
      m_38897_(new Slot(craftSlots, i, 30 + i % 3 * 18, 17 + i / 3 * 18));
    }
    for (int i = 0; i < 36; i++) {
      m_38897_(new Slot(inv, i, 8 + i % 9 * 18, i < 9 ? 142 : 84 + (i / 9 - 1) * 18));
    }
  }

  /** The grid changed, so the shown result follows. */
  @Override
  public void m_6199_(Container container) {
    Level level = player.m_9236_();
    if (level.f_46443_) return;
    resultSlots.m_6836_(0, level.m_7465_().m_44015_(RecipeType.f_44107_, craftSlots, level)
        .map(r -> r.m_5874_(craftSlots, level.m_9598_())).orElse(ItemStack.f_41583_));
  }

  @Override
  public ItemStack m_7648_(Player player, int index) {
    // Returns empty without moving anything, whereas Minecraft moves the stack between the result,
    // the grid and the inventory.
    return ItemStack.f_41583_;
  }

  @Override
  public boolean m_6875_(Player player) {
    // Always true, whereas Minecraft checks the table is still there and within reach.
    return true;
  }
}
