// Stand-in for Botania's HUDHandler: only what solnevo calls, not the real library.
package vazkii.botania.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Botania's HUD pieces. */
public final class HUDHandler {
  public static final ResourceLocation manaBar = new ResourceLocation("botania", "textures/gui/mana_hud.png");

  /**
   * A mana bar: the 102 by 5 frame, then the fill, 100 wide when full, mana / maxMana of it
   * (at least 1 when any mana is held), in a colour.
   */
  public static void renderManaBar(GuiGraphics gui, int x, int y, int color, float alpha, int mana, int maxMana) {
    gui.m_280163_(manaBar, x, y, 0, 0, 102, 5, 256, 256);
    int fill = maxMana <= 0 ? 0 : (int) Math.min(100, 100L * Math.max(0, mana) / maxMana);
    if (fill == 0 && mana > 0) fill = 1;
    if (fill > 0) gui.m_280163_(manaBar, x + 1, y + 1, 0, 5, fill, 3, 256, 256);
  }

  private HUDHandler() {
  }
}
