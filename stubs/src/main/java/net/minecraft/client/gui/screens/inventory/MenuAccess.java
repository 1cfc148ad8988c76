// Stand-in for Minecraft's MenuAccess: only what solnevo calls, not the real game.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

/** A screen showing a menu. */
public interface MenuAccess<T extends AbstractContainerMenu> {
  T m_6262_();
}
