// Stand-in for Botania's BotaniaAPIClient: only what solnevo calls, not the real library.
package vazkii.botania.api;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import vazkii.botania.client.gui.HUDHandler;

/** Client half of Botania's API: HUD helpers. */
public class BotaniaAPIClient {
  private static final BotaniaAPIClient INSTANCE = new BotaniaAPIClient();

  public static BotaniaAPIClient instance() {
    return INSTANCE;
  }

  /** Draws a name and a mana bar under the crosshair (the name is drawn as text, the bar records nothing). */
  public void drawSimpleManaHUD(GuiGraphics gui, int color, int mana, int maxMana, String name) {
    Minecraft mc = Minecraft.m_91087_();
    int cx = mc.m_91268_().m_85445_() / 2;
    int cy = mc.m_91268_().m_85446_() / 2;
    int x = cx - mc.f_91062_.m_92895_(name) / 2;
    gui.m_280488_(mc.f_91062_, name, x, cy + 10, color);
    HUDHandler.renderManaBar(gui, cx - 51, cy + 20, color, 1F, mana, maxMana);
  }
}
