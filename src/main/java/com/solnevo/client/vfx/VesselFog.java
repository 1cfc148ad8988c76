package com.solnevo.client.vfx;

import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Vessel localized self-buff: a thick ground fog, glowing veins crawling under
 * it, walls at the rim and drifting smoke eddies inside, with motes rising from
 * the area. Ends on its own after the duration; fades in and out so it doesn't
 * pop.
 */
public final class VesselFog extends Vfx {
    /** Fog eddies that drift around inside the area. */
    private static final int BILLOWS = 9;
    private final Vec3 ground;
    private final float radius;
    private final int color;
    private final float[] angles = new float[BILLOWS];
    private final float[] dists = new float[BILLOWS];

    public VesselFog(Vec3 at, float radius, int color, int durationTicks) {
        this.ground = ShadowBurst.groundUnder(at.m_82520_(0, 0.5, 0));
        this.radius = radius;
        this.color = color;
        // For example, 100 ticks gives 110. Any input under 10 still gets 20 ticks.
        this.duration = Math.max(20, durationTicks + 10);   // a bit past the effect, for the fade-out
        // Same column, same eddy layout. The multipliers differ from ShadowBurst's.
        RandomSource rng = RandomSource.m_216335_((long) (at.f_82479_ * 13 + at.f_82481_ * 29));
        for (int i = 0; i < BILLOWS; i++) {
            // Evenly spaced around the circle, each jittered by up to one radian.
            angles[i] = (float) (i * Math.PI * 2 / BILLOWS + rng.m_188501_());
            // Between 0.2 and 0.85 of the radius out.
            dists[i] = radius * (0.2f + 0.65f * rng.m_188501_());
        }
    }

    /** 0..1 strength: ramps up over the first 8 ticks, holds, fades over the last 15 ticks. */
    private float strength(float a) {
        // With duration 110: at a=4 the strength is 0.5, and at a=100 it is 10/15 ≈ 0.67. Past the
        // duration it goes negative, so callers clamp it.
        float up = Math.min(1f, a / 8f);
        float down = Math.min(1f, (duration - a) / 15f);
        return up * down;
    }

    @Override
    protected void onTick() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        RandomSource rng = level.f_46441_;
        // Spawns on a 0.8×density share of ticks; at a density of 1.25 or more, every tick.
        if (rng.m_188501_() > 0.8f * VocParticles.density()) return;
        // Motes rising slowly from a random point inside the radius
        double a = rng.m_188500_() * Math.PI * 2;
        // The square root spreads points evenly over the disc's area instead of bunching them at
        // the centre.
        double d = radius * Math.sqrt(rng.m_188500_());
        level.m_7106_(GlowParticleOptions.mote(VocParticles.VOID, 0.5f, 40, -0.002f),
                ground.f_82479_ + Math.cos(a) * d, ground.f_82480_ + 0.2, ground.f_82481_ + Math.sin(a) * d,
                0, 0.02, 0);
        // Half the time also a glow at the same spot.
        if (rng.m_188499_()) {
            level.m_7106_(GlowParticleOptions.glow(VocParticles.DARKANA, 0.08f, 30),
                    ground.f_82479_ + Math.cos(a) * d, ground.f_82480_ + 0.3, ground.f_82481_ + Math.sin(a) * d,
                    0, 0.03, 0);
        }
    }

    @Override
    public void render(VfxContext x) {
        // Fractional age shadows the field so animation is smooth between ticks.
        float age = this.age + x.partialTick;
        float s = Mth.m_14036_(strength(age), 0f, 1f);
        if (s <= 0f) return;
        Matrix4f m = x.pose();
        // Thick ground fog + crawling veins
        VfxRender.groundQuad(x.soft(VfxRender.SMOKE), m, x.cam, ground.m_82520_(0, 0.01, 0), radius * 1.2f,
                age * 0.004f, 328202, 0.8f * s);
        VfxRender.groundQuad(x.glow(VfxRender.VEINS), m, x.cam, ground.m_82520_(0, 0.02, 0), radius,
                -age * 0.003f, 6954944, (0.45f + 0.2f * Mth.m_14031_(age * 0.15f)) * s);
        // Low glowing wall at the rim
        VfxRender.wall(x.glow(VfxRender.WHITE), m, x.cam, ground.m_82520_(0, 0.02, 0), radius,
                0.5f, 48, 8530144, 0.45f * s, 0);
        // Taller soft wall in the effect colour, its height growing with the radius
        VfxRender.wall(x.soft(VfxRender.WHITE), m, x.cam, ground.m_82520_(0, 0.02, 0), radius,
                Math.min(1.8f, 0.4f + radius * 0.4f), 48, color, 0.45f * s, 0);
        // Drifting smoke eddies inside
        int billows = radius < 3 ? 3 : BILLOWS;   // fewer eddies for small fogs
        for (int i = 0; i < billows; i++) {
            // Each eddy circles at 0.01 rad per tick.
            float ang = angles[i] + age * 0.01f;
            Vec3 p = ground.m_82520_(Math.cos(ang) * dists[i], 0.7 + 0.25 * Mth.m_14031_(age * 0.05f + i),
                    Math.sin(ang) * dists[i]);
            VfxRender.billboard(x.soft(VfxRender.SMOKE), m, x.camRot, x.cam, p,
                    0.5f + radius * 0.35f, age * 0.01f + i, 656402, 0.6f * s);
        }
    }
}
