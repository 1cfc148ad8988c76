// Stand-in for Minecraft's TitleScreen: only what solnevo calls, not the real game.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** The main menu. */
public class TitleScreen extends Screen {
  public TitleScreen() {
    super(Component.m_237115_("narrator.screen.title"));
  }

  @Override
  public boolean m_7043_() {
    return false;
  }
}
