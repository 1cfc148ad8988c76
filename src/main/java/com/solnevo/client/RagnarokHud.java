/*
 * Draws the Ragnarok countdown strip above the hotbar while a Void Vessel's Ragnarok is running
 * and the local player stands in its arena. render first finds that vessel through casting, then
 * derives elapsed ticks, the remaining fraction and whole seconds from its tick counter plus the
 * partial tick, and reads crystal health by quadrant through crystals. It eases the strip in and
 * draws the panel, border, one crystalIcon per quadrant, the title, the seconds and a shrinking
 * bar. Every colour goes through fade with the same ease factor k, so the whole strip fades in
 * together, and the rounded panel shapes come from VocHud.
 */
package com.solnevo.client;

import com.solnevo.boss.BossClientHooks;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.entity.boss.RagnarokCrystalEntity;
import com.solnevo.entity.boss.VoidVesselEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Ragnarok strip for the Void Vessel fight: the seconds left, one icon per arena crystal
 * and a countdown bar.
 */
public final class RagnarokHud {

    private static final int W = 128;
    private static final int H = 21;
    private static final int RED = 0xFFFF3040;
    private static final int RED_LIGHT = 0xFFFF6B7E;
    /**
     * Number of quadrants, which is also the size of the array crystals returns and the number of
     * icons drawn.
     */
    private static final int CRYSTALS = 4;

    public static void render(GuiGraphics g, Minecraft mc, float partial, int w, int h) {
        Player player = mc.f_91074_;
        VoidVesselEntity vessel = casting(player);
        if (vessel == null || mc.f_91073_ == null) {
            return;
        }
        Font font = mc.f_91062_;

        // Elapsed Ragnarok ticks, smoothed by the partial tick; f is the remaining fraction, 1 at
        // the start and 0 at the end.
        float t = vessel.ragnarokTicks() + partial;
        float f = Mth.m_14036_(1.0F - t / VoidVesselEntity.RAGNAROK_TICKS, 0.0F, 1.0F);
        // Seconds are rounded up at 20 ticks each: with 195 ticks left, 9.75 becomes 10, which
        // already counts as urgent.
        int secondsLeft = Mth.m_14167_((VoidVesselEntity.RAGNAROK_TICKS - t) / 20.0F);
        boolean urgent = secondsLeft <= 10;
        // Outside the last 10 seconds pulse stays 0; inside them it swings between 0 and 1 with
        // elapsed time.
        float pulse = urgent ? 0.5F + 0.5F * Mth.m_14031_(t * 0.3F) : 0.0F;
        float[] crystals = crystals(mc, vessel, Vec3.m_82539_(vessel.arenaCenter()));

        float in = Mth.m_14036_(t / 12.0F, 0.0F, 1.0F);
        // Cubic ease-out over the first 12 ticks: at t = 6, in = 0.5 and k = 1 - 0.125 = 0.875.
        // Below 0.05 the strip is skipped entirely, so it stays hidden on the first frame.
        float k = 1.0F - (1.0F - in) * (1.0F - in) * (1.0F - in);
        if (k < 0.05F) {
            return;
        }

        int x = w / 2 - W / 2;
        // Sits 74 pixels above the screen bottom and slides up from 6 pixels lower as k reaches 1.
        int y = h - 74 - H + Math.round((1.0F - k) * 6.0F);

        // pulsing red halo in the last seconds
        if (urgent) {
            VocHud.round(g, x - 1, y - 1, W + 2, H + 2, 5, VocHud.withAlpha(RED, Math.round(70.0F * pulse * k)));
        }
        VocHud.round(g, x, y, W, H, 4, fade(0xE00C0612, k));
        // Outside the urgent phase the border shifts toward red by up to 60% as time runs out.
        int border = lerpColor(VeilPalette.BORDER_DIM, RED, urgent ? 0.5F + 0.5F * pulse : (1.0F - f) * 0.6F);
        VocHud.stroke(g, x, y, W, H, 4, fade(border, k));

        for (int i = 0; i < CRYSTALS; i++) {
            // Icons are 9 pixels apart and start 6 pixels in, and each icon's slot matches its
            // quadrant index from crystals.
            crystalIcon(g, x + 6 + i * 9, y + 3, crystals[i], k);
        }
        g.m_280614_(font, Component.m_237115_("solnevo.hud.ragnarok"),
                x + 46, y + 4, fade(RED_LIGHT, k), true);

        String count = Component.m_237110_("solnevo.hud.seconds", secondsLeft).getString();
        int countColor = urgent ? lerpColor(RED_LIGHT, 0xFFFFFFFF, pulse) : VeilPalette.TEXT;
        // The count is right-aligned 6 pixels from the strip's right edge.
        g.m_280056_(font, count, x + W - 6 - font.m_92895_(count), y + 4, fade(countColor, k), true);

        int bx = x + 6;
        int bw = W - 12;
        int by = y + H - 5;
        g.m_280509_(bx, by, bx + bw, by + 2, fade(0xFF1A0E26, k));
        int barColor = lerpColor(VeilPalette.ACCENT, RED, 1.0F - f);
        if (urgent) {
            barColor = lerpColor(barColor, 0xFFFFFFFF, pulse * 0.3F);
        }
        // The fill is anchored at the left and shrinks with f, shifting from the accent colour
        // toward red as time passes.
        g.m_280509_(bx, by, bx + Math.round(bw * f), by + 2, fade(barColor, k));
        // Two tick marks where 200 and 400 ticks, that is 10 and 20 seconds, remain, since the bar
        // shows the remaining fraction.
        for (int i = 1; i < 3; i++) {
            int mx = bx + Math.round(bw * i * 200.0F / VoidVesselEntity.RAGNAROK_TICKS);
            g.m_280509_(mx, by, mx + 1, by + 2, fade(0x80000000, k));
        }
    }

    /** The Void Vessel whose Ragnarok is running and whose arena the player is in, if any. */
    @Nullable
    private static VoidVesselEntity casting(@Nullable Player player) {
        if (player == null) {
            return null;
        }
        for (AbstractVeilBoss boss : BossClientHooks.bosses()) {
            // A negative Ragnarok tick count means none is running, and the first vessel that
            // passes both range checks is returned.
            if (boss instanceof VoidVesselEntity v && !v.m_213877_() && v.ragnarokTicks() >= 0) {
                Vec3 c = Vec3.m_82539_(v.arenaCenter());
                // The player must be within 6 blocks past the arena radius horizontally and less
                // than 12 blocks above or below the arena centre.
                if (player.m_20182_().m_82546_(c).m_165924_() <= v.arenaRadius() + 6.0F
                        && Math.abs(player.m_20186_() - c.f_82480_) < 12) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Health fraction of every arena crystal by its quadrant. 0 = broken or missing. */
    private static float[] crystals(Minecraft mc, VoidVesselEntity vessel, Vec3 center) {
        float[] fraction = new float[CRYSTALS];
        // The search box reaches 2 blocks past the radius horizontally and 8 blocks up and down.
        double r = vessel.arenaRadius() + 2.0F;
        List<RagnarokCrystalEntity> list = mc.f_91073_.m_45976_(RagnarokCrystalEntity.class,
                new AABB(center, center).m_82377_(r, 8.0D, r));
        for (RagnarokCrystalEntity crystal : list) {
            if (crystal.m_213877_()) {
                continue;
            }
            double ang = Math.atan2(crystal.m_20189_() - center.f_82481_, crystal.m_20185_() - center.f_82479_);
            // The angle is snapped to the nearest quarter turn: index 0 is +X, 1 is +Z, 2 is -X
            // and 3 is -Z. For a crystal due -Z, atan2 gives -π/2, which rounds to -1 and floorMod
            // turns into 3. Two crystals in one quadrant leave the last one's value.
            int q = Math.floorMod(Math.round(ang / (Math.PI / 2)), CRYSTALS);
            // A live crystal reports at least 0.01, so only a missing or removed crystal stays at
            // 0 and draws as shattered.
            fraction[q] = Math.max(0.01F, crystal.healthFraction());
        }
        return fraction;
    }

    /** A crystal icon: filled by its health, or cracked when broken. */
    private static void crystalIcon(GuiGraphics g, int x, int y, float fraction, float k) {
        boolean shattered = fraction <= 0.0F;
        int hi = fade(shattered ? 0xFF3A2A4A : VeilPalette.ACCENT_LIGHT, k);
        int void_ = fade(0xFF241434, k);
        int crack = fade(0xFF0C0612, k);

        // crystal silhouette, 10 rows — widest in the middle, tapered to either tip
        int[] half = {1, 2, 3, 3, 3, 3, 3, 2, 1, 0};
        for (int row = 0; row < half.length; row++) {
            int hw = half[row];
            // Each row paints its full span in the outline colour, then an inner span one pixel
            // shorter on each side, leaving a 1-pixel outline. Rows with half-width 0 stay a
            // single outline pixel.
            g.m_280509_(x + 3 - hw, y + row, x + 4 + hw, y + row + 1, hi);
            if (hw > 0) {
                g.m_280509_(x + 4 - hw, y + row, x + 3 + hw, y + row + 1, void_);
            }
        }
        if (shattered) {
            g.m_280509_(x + 3, y + 2, x + 4, y + 4, crack);
            g.m_280509_(x + 2, y + 4, x + 3, y + 6, crack);
            g.m_280509_(x + 3, y + 6, x + 4, y + 8, crack);
        } else {
            // remaining health fills the crystal from the bottom row up
            int lit = Math.max(1, Math.round(8 * fraction));
            // The fill runs from light red at no health to violet at full health.
            int fillColor = fade(lerpColor(RED_LIGHT, 0xFFC04BFF, fraction), k);
            for (int row = 9 - lit; row < 9; row++) {
                // The fill is inset one pixel inside the outline, so rows with half-width 1 fill
                // only the centre pixel.
                int hw = half[row] - 1;
                if (hw >= 0) {
                    g.m_280509_(x + 3 - hw, y + row, x + 4 + hw, y + row + 1, fillColor);
                }
            }
        }
    }

    /**
     * Scales the colour's own alpha by k and leaves RGB as it is: an alpha of 0xE0 (224) at k =
     * 0.5 gives 112.
     */
    private static int fade(int argb, float k) {
        return VocHud.withAlpha(argb, Math.round((argb >>> 24) * k));
    }

    /**
     * Interpolates each ARGB channel on its own, with f clamped so that 0 gives c1 and 1 gives c2.
     * Alpha is read with >>> so a full alpha byte comes out as 0 to 255 rather than negative.
     */
    private static int lerpColor(int c1, int c2, float f) {
        f = Mth.m_14036_(f, 0.0F, 1.0F);
        int a = Mth.m_269140_(f, c1 >>> 24, c2 >>> 24);
        int r = Mth.m_269140_(f, c1 >> 16 & 0xFF, c2 >> 16 & 0xFF);
        int gg = Mth.m_269140_(f, c1 >> 8 & 0xFF, c2 >> 8 & 0xFF);
        int b = Mth.m_269140_(f, c1 & 0xFF, c2 & 0xFF);
        return a << 24 | r << 16 | gg << 8 | b;
    }

    private RagnarokHud() {
    }
}
