// Stand-in for Minecraft's MenuProvider: only what solnevo calls, not the real game.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Something that opens a menu, with the title shown on its screen. */
public interface MenuProvider extends MenuConstructor {
  Component m_5446_();
}
