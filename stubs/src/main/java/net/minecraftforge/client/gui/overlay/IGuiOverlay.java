// Stand-in for Forge's IGuiOverlay: only what solnevo calls, not the real library.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;

/** Draws one HUD layer. */
@FunctionalInterface
public interface IGuiOverlay {
  void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight);
}
