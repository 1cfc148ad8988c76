/*
 * Keeps one screen effect in static state. play starts a shake with a vignette colour, the client
 * tick counts it down while the game is not paused, and the camera and GUI handlers scale their
 * output by the remaining share strength*ticks/total. A new effect replaces the current one only
 * if its magnitude is at least the current effect's decayed strength. push moves the local player
 * directly and does not touch this state.
 */
package com.solnevo.client;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-side camera shake and screen-edge vignette. */
@Mod.EventBusSubscriber(modid = "solnevo", value = Dist.CLIENT)
public final class ClientFx {

    private static float strength;
    /**
     * ticks counts down from total, and an effect is active while ticks is above 0.
     */
    private static int ticks, total, vignette;

    public static void play(float magnitude, int durationTicks, int vignetteColor) {
        if (!Cfg.b(VocConfig.CLIENT.screenEffects)) return;
        // The comparison uses the decayed strength: a 2.0 effect with 10 of 20 ticks left counts
        // as 1.0, so a new effect of 1.0 replaces it. Math.max keeps the division valid while
        // total is still 0.
        if (magnitude >= strength * ticks / Math.max(1f, total)) {
            strength = magnitude;
            ticks = durationTicks;
            total = durationTicks;
            vignette = vignetteColor;
        }
    }

    /** Pushes the local player by the given motion. */
    public static void push(float x, float y, float z) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p != null) p.m_5997_(x, y, z);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && ticks > 0
                && !Minecraft.m_91087_().m_91104_()) ticks--;
    }

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        if (ticks <= 0) return;
        float s = strength * ticks / total;
        double t = (Minecraft.m_91087_().f_91073_ == null ? 0 : Minecraft.m_91087_().f_91073_.m_46467_())
                + event.getPartialTick();
        // Each axis oscillates at its own frequency; pitch and yaw move by up to 1.5*s, and roll
        // by up to s.
        event.setPitch(event.getPitch() + (float) Math.sin(t * 2.1) * s * 1.5f);
        event.setYaw(event.getYaw() + (float) Math.cos(t * 1.7) * s * 1.5f);
        event.setRoll(event.getRoll() + (float) Math.sin(t * 2.9) * s);
    }

    @SubscribeEvent
    public static void onGui(RenderGuiEvent.Post event) {
        if (ticks <= 0) return;
        GuiGraphics g = event.getGuiGraphics();
        int w = g.m_280182_(), h = g.m_280206_();
        // Alpha is the remaining share clamped to 0..1 times 110, so half remaining gives 55. It
        // is joined with the vignette's RGB; the top 40-pixel band goes from c to 0 and the bottom
        // band from 0 to c.
        int a = (int) (Mth.m_14036_(strength * ticks / total, 0, 1) * 110);
        int c = (a << 24) | (vignette & 0xFFFFFF);
        int band = 40;
        g.m_280024_(0, 0, w, band, c, 0);
        g.m_280024_(0, h - band, w, h, 0, c);
    }

    private ClientFx() {}
}
