// Stand-in for Minecraft's CreativeModeInventoryScreen: only what solnevo calls, not the real game.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;

/** The creative inventory; remembers the selected tab (AutoTest selects it by reflection). */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
  private CreativeModeTab selectedTab;

  public CreativeModeInventoryScreen(Player player, FeatureFlagSet enabledFeatures, boolean displayOperatorCreativeTab) {
    super(player.f_36096_, player.m_150109_(), Component.m_237119_());
  }

  private void selectTab(CreativeModeTab tab) {
    this.selectedTab = tab;
  }

  @Override
  protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
  }
}
