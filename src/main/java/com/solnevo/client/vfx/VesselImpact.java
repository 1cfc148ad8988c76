package com.solnevo.client.vfx;

import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Vessel area slam: a glow flash across the radius, spreading crack veins, a
 * double ring, a wall of light rising at the rim, smoke puffs drifting outward,
 * a white core flare and a one-shot spray of embers on the first tick.
 */
public final class VesselImpact extends Vfx {
    private static final int PUFFS = 10;
    private final Vec3 ground;
    private final float radius;
    private final int color;
    private final float[] angles = new float[PUFFS];

    public VesselImpact(Vec3 at, float radius, int color) {
        // The half-block lift lets a surface up to half a block above the point be found.
        this.ground = ShadowBurst.groundUnder(at.m_82520_(0, 0.5, 0));
        this.radius = radius;
        this.color = color;
        this.duration = 26;
        // Same seed formula as ShadowBurst, so the same column gives the same random sequence.
        RandomSource rng = RandomSource.m_216335_((long) (at.f_82479_ * 31 + at.f_82481_ * 17));
        for (int i = 0; i < PUFFS; i++) {
            // Ten equal sectors; each puff sits somewhere in the first 60% of its own sector, so
            // none overlap.
            angles[i] = (float) ((i + rng.m_188501_() * 0.6) * Math.PI * 2 / PUFFS);
        }
    }

    @Override
    protected void onTick() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || age != 1) return;
        RandomSource rng = level.f_46441_;
        // a light one-shot ember burst, scaled by density
        int embers = (int) ((14 + radius * 5) * VocParticles.density());
        for (int i = 0; i < embers; i++) {
            double a = rng.m_188500_() * Math.PI * 2;
            // The square root keeps embers evenly spread over the disc.
            double d = radius * Math.sqrt(rng.m_188500_());
            Vec3 p = ground.m_82520_(Math.cos(a) * d, 0.1, Math.sin(a) * d);
            level.m_7106_(GlowParticleOptions.glow(
                            i % 3 == 0 ? 16777215 : color, 0.14f, 18 + rng.m_188503_(10), 0.04f),
                    p.f_82479_, p.f_82480_, p.f_82481_, Math.cos(a) * 0.08, 0.3 + rng.m_188500_() * 0.35,
                    Math.sin(a) * 0.08);
        }
    }

    @Override
    public void render(VfxContext x) {
        float lt = life(x.partialTick);
        float out = VfxRender.easeOut(lt);
        float flash = (1f - lt) * (1f - lt);
        Matrix4f m = x.pose();
        // glow flash across the area
        VfxRender.groundQuad(x.glow(VfxRender.GLOW), m, x.cam, ground.m_82520_(0, 0.01, 0), radius * 1.1f,
                0, color, 0.7f * flash);
        // crack-vein underflash
        VfxRender.groundQuad(x.glow(VfxRender.VEINS), m, x.cam, ground.m_82520_(0, 0.02, 0),
                radius * (0.8f + 0.5f * out), lt * 0.3f, color, 1f - lt);
        // double ring: coloured ring ahead, a fainter white one following
        VfxRender.groundQuad(x.glow(VfxRender.RING), m, x.cam, ground.m_82520_(0, 0.03, 0),
                radius * (0.3f + 1.1f * out), lt, color, 0.95f * (1f - lt));
        // The echo appears once lt passes about 0.29 and fades to 0 at the end.
        float echo = Math.max(0f, lt * 1.4f - 0.4f);
        if (echo > 0) {
            VfxRender.groundQuad(x.glow(VfxRender.RING), m, x.cam, ground.m_82520_(0, 0.04, 0),
                    radius * 1.4f * VfxRender.easeOut(echo), -lt, 16777215, 0.5f * (1f - echo));
        }
        // wall of light at the rim: rises over the first fifth of the life,
        // then sinks and fades
        float flameH = 2.6f * Math.min(1f, lt < 0.2f ? lt / 0.2f : (1f - lt) / 0.8f);
        VfxRender.wall(x.glow(VfxRender.WHITE), m, x.cam, ground.m_82520_(0, 0.02, 0),
                radius, flameH, 64, color, 0.6f * Math.min(1f, lt < 0.2f ? lt / 0.2f : (1f - lt) / 0.8f), 0);
        // smoke puffs drifting outward and up
        for (int i = 0; i < PUFFS; i++) {
            // The distance is shared by all puffs, so they stay on one circle, from 0.5 to 1.1 of
            // the radius.
            double d = radius * (0.5 + 0.6 * out);
            Vec3 p = ground.m_82520_(Math.cos(angles[i]) * d, 0.5 + 0.8 * out, Math.sin(angles[i]) * d);
            VfxRender.billboard(x.soft(VfxRender.SMOKE), m, x.camRot, x.cam, p,
                    0.6f + radius * 0.25f * out, angles[i] + lt * 2, 656402, 0.75f * (1f - lt));
        }
        // hot core
        VfxRender.billboard(x.glow(VfxRender.GLOW), m, x.camRot, x.cam, ground.m_82520_(0, 0.8, 0),
                radius * 0.6f, 0, 16777215, 0.5f * flash);
    }
}
