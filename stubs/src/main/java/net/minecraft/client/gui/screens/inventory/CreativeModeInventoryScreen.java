// Stand-in for Minecraft's CreativeModeInventoryScreen: only what solnevo calls, not the real game.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/**
 * The creative inventory: the selected tab (kept across openings; AutoTest selects it by
 * reflection) has its contents built when the screen opens or the tab changes, and its first
 * five rows of nine are drawn in the grid.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
  /**
   * Starts null here, so nothing is built until a tab is set; the game starts on its default tab.
   */
  private static CreativeModeTab selectedTab;
  private final boolean hasPermissions;
  private List<ItemStack> items = List.of();

  public CreativeModeInventoryScreen(Player player, FeatureFlagSet enabledFeatures, boolean displayOperatorCreativeTab) {
    super(player.f_36096_, player.m_150109_(), Component.m_237119_());
    this.hasPermissions = displayOperatorCreativeTab;
  }

  @Override
  protected void m_7856_() {
    super.m_7856_();
    if (selectedTab != null) {
      selectTab(selectedTab);
    }
  }

  private void selectTab(CreativeModeTab tab) {
    selectedTab = tab;
    tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(hasPermissions));
    items = List.copyOf(tab.m_260957_());
  }

  @Override
  protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    // Only the first 45 items are drawn; the game scrolls through all rows.
    for (int i = 0; i < Math.min(45, items.size()); i++) {
      int x = f_97735_ + 9 + i % 9 * 18;
      int y = f_97736_ + 18 + i / 9 * 18;
      graphics.m_280480_(items.get(i), x, y);
      graphics.m_280370_(f_96547_, items.get(i), x, y);
    }
  }
}
