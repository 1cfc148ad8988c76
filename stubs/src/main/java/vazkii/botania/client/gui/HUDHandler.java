// Stand-in for Botania's HUDHandler: only what solnevo calls, not the real library.
package vazkii.botania.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import vazkii.botania.api.BotaniaForgeClientCapabilities;
import vazkii.botania.common.item.WandOfTheForestItem;

/** Botania's HUD pieces and its HUD overlay. */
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

  /**
   * Botania's HUD overlay: with a Wand of the Forest in either hand and the crosshair on a block,
   * the block entity's WandHUD capability draws its readout.
   */
  public static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
    // Botania's overlay draws more than this stub does, which draws only the WandHUD of the block
    // the crosshair is on.
    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91074_ == null || mc.f_91073_ == null || !(mc.f_91077_ instanceof BlockHitResult hit)
        || hit.m_6662_() != HitResult.Type.BLOCK) {
      return;
    }
    if (!(mc.f_91074_.m_21205_().m_41720_() instanceof WandOfTheForestItem)
        && !(mc.f_91074_.m_21206_().m_41720_() instanceof WandOfTheForestItem)) {
      return;
    }
    BlockEntity be = mc.f_91073_.m_7702_(hit.m_82425_());
    if (be != null) {
      be.getCapability(BotaniaForgeClientCapabilities.WAND_HUD, null).ifPresent(hud -> hud.renderHUD(graphics, mc));
    }
  }

  private HUDHandler() {
  }
}
