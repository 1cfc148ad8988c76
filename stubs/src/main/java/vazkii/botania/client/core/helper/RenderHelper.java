// Stand-in for Botania's RenderHelper: only what solnevo calls, not the real library.
package vazkii.botania.client.core.helper;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Botania's drawing helpers (drawing itself does nothing here). */
public final class RenderHelper {
  public static final RenderType MANA_POOL_WATER =
      RenderType.m_110473_(new ResourceLocation("botania", "textures/block/mana_water.png"));

  /** The Doppleganger render type for a texture. */
  public static RenderType getDopplegangerLayer(ResourceLocation texture) {
    // This stub wraps the texture in the same vanilla render type for any texture, while Botania
    // builds this layer around its Doppleganger shader.
    return RenderType.m_110473_(texture);
  }

  /** The dark box behind HUD text. */
  public static void renderHUDBox(GuiGraphics gui, int startX, int startY, int endX, int endY) {
    gui.m_280509_(startX, startY, endX, endY, 0x44000000);
  }

  public static void drawTexturedModalRect(GuiGraphics gui, ResourceLocation texture, int x, int y, int u, int v,
      int width, int height) {
    gui.m_280163_(texture, x, y, u, v, width, height, 256, 256);
  }

  /** A pie chart of progress (0..1) behind an item. */
  public static void renderProgressPie(GuiGraphics gui, int x, int y, float progress, ItemStack stack) {
  }

  private RenderHelper() {
  }
}
