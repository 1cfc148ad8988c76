// Stand-in for Botania's HUDHandler: only what solnevo calls, not the real library.
package vazkii.botania.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Botania's HUD pieces. */
public final class HUDHandler {
  public static final ResourceLocation manaBar = new ResourceLocation("botania", "textures/gui/mana_hud.png");

  /** A mana bar filled mana / maxMana in a colour (drawing does nothing). */
  public static void renderManaBar(GuiGraphics gui, int x, int y, int color, float alpha, int mana, int maxMana) {
  }

  private HUDHandler() {
  }
}
