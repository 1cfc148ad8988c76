// Stand-in for Minecraft's InventoryScreen: only what solnevo calls, not the real game.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The player's own inventory screen. */
public class InventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
  public InventoryScreen(Player player) {
    super(player.f_36096_, player.m_150109_(), Component.m_237115_("container.crafting"));
  }

  /**
   * Empty here; the game draws the inventory background and the player.
   */
  @Override
  protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
  }
}
