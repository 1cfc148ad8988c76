// Stand-in for Forge's ForgeGui: only what solnevo calls, not the real library.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraftforge.client.ClientModLoader;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/** The HUD: runs the ordered overlays with their Forge events. */
public class ForgeGui extends Gui {
  /** Height used by the left (health) column of the HUD. */
  public int leftHeight = 39;

  public ForgeGui(Minecraft minecraft) {
    super(minecraft);
  }

  /**
   * The boss bars: each posts CustomizeGuiOverlayEvent.BossEventProgress at its place; when not
   * canceled a plain 100x5 bar is drawn with the name above it, 20 px per bar.
   */
  private void renderBossBars(GuiGraphics graphics, int width) {
    Minecraft mc = minecraft();
    int y = 10;
    for (LerpingBossEvent boss : bossEvents().values()) {
      int x = width / 2 - 50;
      CustomizeGuiOverlayEvent.BossEventProgress event = new CustomizeGuiOverlayEvent.BossEventProgress(
          graphics, boss, x, y, 20);
      if (!MinecraftForge.EVENT_BUS.post(event)) {
        graphics.m_280509_(x, y, x + 100, y + 5, 0xFF800080);
        graphics.m_280653_(mc.f_91062_, boss.m_18861_(), width / 2, y - 9, 0xFFFFFF);
      }
      y += event.getIncrement();
    }
  }

  /** render: each overlay after its RenderGuiOverlayEvent.Pre, then RenderGuiEvent.Post. */
  @Override
  public void m_280421_(GuiGraphics graphics, float partialTick) {
    Minecraft mc = minecraft();
    int width = mc.m_91268_().m_85445_();
    int height = mc.m_91268_().m_85446_();
    // Forge also resets a rightHeight to 39 here. This stub tracks only the left column.
    leftHeight = 39;
    for (NamedGuiOverlay overlay : ClientModLoader.overlays()) {
      if (mc.f_91066_.f_92062_) {
        break;
      }
      // Unlike Forge, no RenderGuiOverlayEvent.Post follows each overlay. Also, no
      // RenderGuiEvent.Pre is posted first that could skip the whole HUD.
      if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(mc.m_91268_(), graphics, overlay))) {
        continue;
      }
      overlay.overlay().render(this, graphics, partialTick, width, height);
      if (overlay == VanillaGuiOverlay.BOSS_EVENT_PROGRESS.type()) {
        renderBossBars(graphics, width);
      }
    }
    MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
  }
}
