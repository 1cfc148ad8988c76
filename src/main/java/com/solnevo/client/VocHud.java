/*
 * Draws the mod's HUD overlay on each frame the GUI is shown, as independent pieces in a fixed
 * order. First comes the Ragnarok strip, then the Veil Piercer mode badge when it is in the main
 * hand, then the darkana bar when the player has a store or holds a darkana item in either hand.
 * Last comes the Veil Eye readout of the targeted block when an eye is in either hand. round,
 * stroke and withAlpha are package-visible so RagnarokHud builds its panel from the same scanline
 * shapes, while disc and ring supply their corners.
 */
package com.solnevo.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.solnevo.item.component.DarkanaAccess;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.item.component.VeilEyeItem;
import com.solnevo.item.weapon.VeilPiercerItem;
import com.solnevo.item.weapon.VeilWeaponItem;
import com.solnevo.mana.EnergyReadout;
import com.solnevo.mana.ManaKind;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import vazkii.botania.client.core.helper.RenderHelper;
import vazkii.botania.client.gui.HUDHandler;
import vazkii.botania.xplat.BotaniaConfig;

/**
 * The mod's HUD overlay:
 *
 * <ul>
 *   <li>the Ragnarok strip during the Void Vessel fight;</li>
 *   <li>the Veil Piercer's current mode, while it is held;</li>
 *   <li>the darkana bar, drawn like Botania's mana bar;</li>
 *   <li>the Veil Eye's energy readout of the targeted block.</li>
 * </ul>
 */
public final class VocHud {

    private static final int VIOLET = 0xFF9A3BFF;
    private static final int CYAN = 0xFF2FD8FF;
    private static final int MANA_GREEN = 0xFF55FF55;

    public static void render(ForgeGui gui, GuiGraphics g, float partial, int w, int h) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        // Nothing is drawn without a player or while the GUI is hidden.
        if (player == null || mc.f_91066_.f_92062_) {
            return;
        }
        // The Ragnarok strip checks for an active vessel on its own, so it is called
        // unconditionally.
        RagnarokHud.render(g, mc, partial, w, h);
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof VeilPiercerItem) {
            piercer(g, main, w, h);
        }
        // Holding a vial or Veil weapon in either hand brings up the bar even without a store, but
        // darkanaBar still returns when capacity is zero.
        if (DarkanaAccess.hasStore(player) || usesDarkana(main) || usesDarkana(player.m_21206_())) {
            darkanaBar(g, player, w, h);
        }
        if (main.m_41720_() instanceof VeilEyeItem || player.m_21206_().m_41720_() instanceof VeilEyeItem) {
            device(g, mc, w, h);
        }
    }

    private static boolean usesDarkana(ItemStack stack) {
        return stack.m_41720_() instanceof DarkanaVialItem || stack.m_41720_() instanceof VeilWeaponItem;
    }

    /** The darkana charge, drawn with Botania's mana bar texture, tinted violet. */
    private static void darkanaBar(GuiGraphics g, Player player, int w, int h) {
        int max = DarkanaVialItem.capacityOf(player);
        if (max <= 0) {
            return;
        }
        int have = DarkanaAccess.available(player);
        // The amount is scaled to Botania's 182-pixel bar width, so 50 of 1000 gives 9 pixels. Any
        // positive amount too small to reach a pixel still shows one.
        int fill = (int) (182.0 * have / max);
        if (fill == 0 && have > 0) {
            fill = 1;
        }
        if (fill == 0) {
            return;
        }
        // placed by Botania's mana bar height; the saturation pulses over time
        int x = w / 2 - 91;
        // The bar shares Botania's left edge and sits 6 pixels above its configured height.
        int y = h - BotaniaConfig.client().manaBarHeight() - 6;
        // Hue 0.76 at full value, with saturation min(1, 0.8 + 0.2·sin) swinging between 0.6 and
        // 1.0 on the system clock, one cycle about every 1.26 seconds.
        int rgb = Mth.m_14169_(0.76F, (float) Math.min(1.0, 0.8 + Math.sin(Util.m_137550_() / 200.0) * 0.2), 1.0F);
        RenderSystem.setShaderColor((rgb >> 16 & 0xFF) / 255.0F, (rgb >> 8 & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F, 1.0F);
        RenderSystem.enableBlend();
        // The factors 770 and 771 are source alpha and one minus source alpha. The shader colour
        // is reset to white afterwards so later draws are not tinted.
        RenderSystem.blendFunc(770, 771);
        RenderHelper.drawTexturedModalRect(g, HUDHandler.manaBar, x, y, 0, 251, fill, 5);
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private static void piercer(GuiGraphics g, ItemStack stack, int w, int h) {
        Minecraft mc = Minecraft.m_91087_();
        var kind = VeilPiercerItem.mode(stack);

        // Cyan for mana mode and violet for any other mode.
        int color = kind == ManaKind.MANA ? CYAN : VIOLET;
        Component label = Component.m_237110_("solnevo.piercer.hud",
                Component.m_237115_(kind.translationKey()));
        // The badge fits the label plus 22 pixels for the icon and padding, and is right-aligned 8
        // pixels from the screen edge, 24 above the bottom.
        int tw = mc.f_91062_.m_92852_(label) + 22;
        int th = 16;
        int x = w - tw - 8;
        int y = h - 24 - th;

        // A faint halo one pixel outside, then the dark body and its outline.
        round(g, x - 1, y - 1, tw + 2, th + 2, 5, 0x40281848);
        round(g, x, y, tw, th, 4, 0xF0100816);
        stroke(g, x, y, tw, th, 4, 0xFF8D4AD4);

        // mode icon: a faint square behind a small cross in the mode's colour
        g.m_280509_(x + 6, y + 5, x + 11, y + 11, withAlpha(color, 90));
        // These two bars overlap into a plus shape, one 3 wide by 8 tall and one 5 wide by 4 tall.
        g.m_280509_(x + 7, y + 4, x + 10, y + 12, color);
        g.m_280509_(x + 6, y + 6, x + 11, y + 10, color);

        g.m_280614_(mc.f_91062_, label, x + 15, y + 4, color, false);
    }

    // --- rounded shapes of the mod, by scanlines ----------------------------

    static void round(GuiGraphics g, int x, int y, int w, int h, int r, int color) {
        // Two overlapping rectangles cover everything but the corners, and a quarter disc centred
        // r in from both edges fills each corner.
        g.m_280509_(x + r, y, x + w - r, y + h, color);
        g.m_280509_(x, y + r, x + w, y + h - r, color);
        disc(g, x + r, y + r, r, color, -1, -1);
        disc(g, x + w - r, y + r, r, color, 1, -1);
        disc(g, x + r, y + h - r, r, color, -1, 1);
        disc(g, x + w - r, y + h - r, r, color, 1, 1);
    }

    static void stroke(GuiGraphics g, int x, int y, int w, int h, int r, int color) {
        // Only the outline is drawn: four one-pixel straight edges between the corners and a ring
        // arc in each corner.
        g.m_280509_(x + r, y, x + w - r, y + 1, color);
        g.m_280509_(x + r, y + h - 1, x + w - r, y + h, color);
        g.m_280509_(x, y + r, x + 1, y + h - r, color);
        g.m_280509_(x + w - 1, y + r, x + w, y + h - r, color);
        ring(g, x + r, y + r, r, color, -1, -1);
        ring(g, x + w - r, y + r, r, color, 1, -1);
        ring(g, x + r, y + h - r, r, color, -1, 1);
        ring(g, x + w - r, y + h - r, r, color, 1, 1);
    }

    private static void disc(GuiGraphics g, int cx, int cy, int r, int color, int sx, int sy) {
        for (int iy = 0; iy <= r; iy++) {
            for (int ix = 0; ix <= r; ix++) {
                if (ix * ix + iy * iy <= r * r) {
                    // sx and sy pick the quadrant. A pixel at px spans px to px+1, so the positive
                    // side uses ix - 1 to mirror the negative side's -ix around the line cx.
                    int px = cx + (sx < 0 ? -ix : ix - 1);
                    int py = cy + (sy < 0 ? -iy : iy - 1);
                    g.m_280509_(px, py, px + 1, py + 1, color);
                }
            }
        }
    }

    private static void ring(GuiGraphics g, int cx, int cy, int r, int color, int sx, int sy) {
        // Keeps only pixels whose squared distance d satisfies (r-1)² < d ≤ r², a one-pixel arc on
        // disc's outer edge. For r = 4 these are distances 10 through 16.
        int inner = (r - 1) * (r - 1);
        for (int iy = 0; iy <= r; iy++) {
            for (int ix = 0; ix <= r; ix++) {
                int d = ix * ix + iy * iy;
                if (d <= r * r && d > inner) {
                    int px = cx + (sx < 0 ? -ix : ix - 1);
                    int py = cy + (sy < 0 ? -iy : iy - 1);
                    g.m_280509_(px, py, px + 1, py + 1, color);
                }
            }
        }
    }

    static int withAlpha(int color, int alpha) {
        // Replaces the alpha byte with alpha clamped to 0..255 and keeps RGB, so out-of-range
        // arithmetic from callers saturates instead of spilling into other bits.
        return Mth.m_14045_(alpha, 0, 255) << 24 | (color & 0x00FFFFFF);
    }

    private static void device(GuiGraphics g, Minecraft mc, int w, int h) {
        HitResult hit = mc.f_91077_;
        // Only a block hit in a loaded level is read, so misses and entity hits return here.
        if (!(hit instanceof BlockHitResult bhr) || hit.m_6662_() != HitResult.Type.BLOCK || mc.f_91073_ == null) {
            return;
        }

        List<EnergyReadout.Row> rows = EnergyReadout.read(mc.f_91073_, bhr.m_82425_(), bhr.m_82434_());
        // A block with no energy rows shows nothing, not even its name.
        if (rows.isEmpty()) {
            return;
        }

        // The panel is 100 pixels wide, centred, and starts 14 below the screen centre. y then
        // advances 11 after the name, 7 after each bar and 12 after each text line.
        int x = w / 2 - 50;
        int y = h / 2 + 14;

        // name of the targeted block
        Component name = mc.f_91073_.m_8055_(bhr.m_82425_()).m_60734_().m_49954_();
        g.m_280614_(mc.f_91062_, name, w / 2 - mc.f_91062_.m_92852_(name) / 2, y, 0xFFE6D9FF, true);
        y += 11;

        // green for mana, violet for darkana
        for (EnergyReadout.Row row : rows) {
            boolean mana = row.kind() == ManaKind.MANA;
            int color = mana ? MANA_GREEN : VIOLET;
            if (row.max() > 0) {
                // The fill has 98 inner pixels inside a dark 100x5 frame, so 250 of 1000 fills
                // (int) 24.5 = 24 pixels.
                float f = Mth.m_14036_((float) row.current() / row.max(), 0.0F, 1.0F);
                g.m_280509_(x, y, x + 100, y + 5, 0xC0101010);
                g.m_280509_(x + 1, y + 1, x + 1 + (int) (98 * f), y + 4, color);
                y += 7;
            }
            // without a known maximum only the amount is shown
            Component text = row.max() > 0
                    ? Component.m_237110_(mana ? "solnevo.veil_eye.mana"
                    : "solnevo.veil_eye.darkana", row.current(), row.max())
                    : Component.m_237110_("solnevo.veil_eye.mana_amount", row.current());
            // Each line is centred on its own width.
            g.m_280614_(mc.f_91062_, text, w / 2 - mc.f_91062_.m_92852_(text) / 2, y, color, true);
            y += 12;
        }
    }

    private VocHud() {
    }
}
