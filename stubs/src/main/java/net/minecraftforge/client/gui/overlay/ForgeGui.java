// Stand-in for Forge's ForgeGui: only what solnevo calls, not the real library.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.ClientModLoader;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/** The HUD: runs the ordered overlays with their Forge events. */
public class ForgeGui extends Gui {
  /** Height used by the left (health) column of the HUD. */
  public int leftHeight = 39;
  /** Height used by the right (food) column of the HUD. */
  public int rightHeight = 39;

  public ForgeGui(Minecraft minecraft) {
    super(minecraft);
  }

  /** render: posts RenderGuiEvent.Pre, each overlay between its Pre/Post, then RenderGuiEvent.Post. */
  @Override
  public void m_280421_(GuiGraphics graphics, float partialTick) {
    Minecraft mc = minecraft();
    int width = mc.m_91268_().m_85445_();
    int height = mc.m_91268_().m_85446_();
    leftHeight = 39;
    rightHeight = 39;
    if (MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(mc.m_91268_(), graphics, partialTick))) {
      return;
    }
    for (NamedGuiOverlay overlay : ClientModLoader.overlays()) {
      if (mc.f_91066_.f_92062_) {
        break;
      }
      if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(mc.m_91268_(), graphics, partialTick, overlay))) {
        continue;
      }
      overlay.overlay().render(this, graphics, partialTick, width, height);
      MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(mc.m_91268_(), graphics, partialTick, overlay));
    }
    MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(mc.m_91268_(), graphics, partialTick));
  }
}
