package com.solnevo.client.vfx;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.solnevo.vfx.GlowParticleOptions;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * ENTROPY SWEEP — a glowing arc travels once round the radius at blade
 * height, then flashes and fades, while a ring spreads on the ground under
 * it. The moment the arc closes, particles burst outward from the rim.
 */
public final class GlaiveSweep extends Vfx {

    /**
     * Fraction of the life spent travelling. With 18 ticks the circle closes at tick round(7.2) =
     * 7.
     */
    private static final float TURN = 0.4f;
    private static final int STEPS = 72;

    private final Vec3 center;
    private final float radius;
    private final float charge;
    private final double start;

    public GlaiveSweep(Vec3 center, float radius, float charge, double startAngle) {
        this.center = center;
        this.radius = radius;
        this.charge = charge;
        this.start = startAngle;
        this.duration = 18;
    }

    @Override
    protected void onTick() {
        // Once, on the tick the sweep closes its circle.
        if (age != Math.round(duration * TURN)) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        RandomSource rng = level.f_46441_;

        // Radial detonation burst outward from the rim.
        int rays = 24 + (int) (radius * 8);
        for (int i = 0; i < rays; i++) {
            double a = i * Math.PI * 2 / rays;
            Vec3 at = center.m_82520_(Math.cos(a) * radius, 0.8 + rng.m_188500_() * 0.5, Math.sin(a) * radius);
            // Every third ray is lilac, the rest violet.
            level.m_7106_(GlowParticleOptions.glow(i % 3 == 0 ? LILAC : VIOLET,
                            0.08f + 0.04f * charge, 14 + rng.m_188503_(8), 0.01f),
                    at.f_82479_, at.f_82480_, at.f_82481_,
                    Math.cos(a) * 0.05, 0.02 + rng.m_188500_() * 0.03, Math.sin(a) * 0.05);
        }
    }

    @Override
    public void render(VfxContext c) {
        float p = life(c.partialTick);
        // Reaches 1 at p = TURN and stays there.
        float swept = VfxRender.easeOut(Math.min(1f, p / TURN));
        // 0 while the arc travels, then rising from 0 to 1 over the last 60%. Fade is 1 - flash²,
        // so halfway through the flash it is 0.75.
        float flash = p <= TURN ? 0f : (p - TURN) / (1f - TURN);
        float fade = 1f - flash * flash;
        // Brightness climbs from 0.3 to 1.0 as the arc travels, then stays at 1.
        float alive = flash > 0f ? 1f : 0.3f + 0.7f * swept * swept;

        double a0 = start;
        // The arc grows from the start angle to a full turn.
        double a1 = start + Math.PI * 2 * swept;
        // The radius grows by up to 12% during the flash.
        double r = radius * (1f + 0.12f * flash);
        double thickness = 0.55 + 0.35 * charge;
        Matrix4f pose = c.pose();

        Vec3 cuffCenter = center.m_82520_(0, 1.0, 0);

        // Blade bands sweeping with the arc, at blade height.
        VertexConsumer beam = c.glow(VfxRender.BEAM);
        VfxRender.band(beam, pose, c.cam, cuffCenter, r - thickness, r + 0.08, a1, a0, STEPS,
                GlaiveSweep.VIOLET, 0.8f * fade, 0.8f * fade * alive);
        VfxRender.band(beam, pose, c.cam, cuffCenter.m_82520_(0, -0.22, 0), r - thickness * 0.7,
                r, a1, a0, STEPS, GlaiveSweep.DEEP, 0.45f * fade, 0.45f * fade * alive);

        // The glowing edge along the arc: a wide glow and a thin bright core.
        List<Vec3> arc = VfxRender.arc(center, r, a1, a0, STEPS, 1.0);
        float tube = 0.9f + 0.4f * charge;
        VfxRender.fadingRibbon(beam, pose, c.cam, arc, tube, GlaiveSweep.VIOLET,
                0.45f * fade, 0.45f * fade * alive, tube);
        VfxRender.fadingRibbon(beam, pose, c.cam, arc, 0.22f, GlaiveSweep.LILAC,
                0.95f * fade, 0.95f * fade * alive, 0.22f);

        // Blade tip glow, only while the arc is still travelling.
        VertexConsumer glow = c.glow(VfxRender.GLOW);
        // Drawn only while p ≤ TURN, before the arc closes.
        if (flash == 0f) {
            Vec3 tip = new Vec3(center.f_82479_ + Math.cos(a1) * r, center.f_82480_ + 1.0,
                    center.f_82481_ + Math.sin(a1) * r);
            VfxRender.billboard(glow, pose, c.camRot, c.cam, tip,
                    0.45f + 0.3f * charge, 0f, GlaiveSweep.LILAC, 0.9f);
            VfxRender.billboard(glow, pose, c.camRot, c.cam, tip,
                    0.9f + 0.4f * charge, 0f, GlaiveSweep.VIOLET, 0.5f);
        }

        // Ground footprint: a ring that grows toward the radius over a dim disc.
        Vec3 ground = ShadowBurst.groundUnder(center.m_82520_(0, 0.5, 0));
        float shown = VfxRender.easeOut(p);
        // The ring grows from 0.6 to 1.15 of the radius and is turned by the start angle.
        VfxRender.groundQuad(c.glow(VfxRender.RING), pose, c.cam, ground.m_82520_(0, 0.02, 0),
                radius * (0.6f + 0.55f * shown), (float) start, GlaiveSweep.VIOLET, 0.85f * (1f - p));
        VfxRender.groundQuad(glow, pose, c.cam, ground.m_82520_(0, 0.01, 0),
                radius * 0.95f, 0f, 0x3A0C6B, 0.5f * (1f - p));
    }

    /**
     * Also used by the burst in onTick.
     */
    public static final int VIOLET = 0xB54DFF;
    public static final int LILAC = 0xE9D6FF;
    public static final int DEEP = 0x5B14A8;
}
