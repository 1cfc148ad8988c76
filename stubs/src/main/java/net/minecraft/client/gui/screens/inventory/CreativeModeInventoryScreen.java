// Stand-in for Minecraft's CreativeModeInventoryScreen: only what solnevo calls, not the real game.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The creative inventory. */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {

  public CreativeModeInventoryScreen(Player player, FeatureFlagSet enabledFeatures, boolean displayOperatorCreativeTab) {
    super(player.f_36096_, player.m_150109_(), Component.m_237119_());
  }

  @Override
  protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
  }
}
