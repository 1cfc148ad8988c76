// Stand-in for Botania's WandHUD: only what solnevo calls, not the real library.
package vazkii.botania.api.block;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/** Draws the overlay shown when looking at a block with a wand. */
@FunctionalInterface
public interface WandHUD {
  void renderHUD(GuiGraphics gui, Minecraft mc);
}
