package com.solnevo.client.vfx;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.solnevo.vfx.GlowParticleOptions;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The Veil Mark: a bright X of two camera-facing ribbons, with an expanding
 * ring, a small core flare and a few sparks on the first tick. It stays at full
 * brightness for the first third of its life, then fades out.
 */
public final class VeilMark extends Vfx {
    private final Vec3 at;
    private final int color;
    /** Per-position splay offset so neighbouring marks don't look identical. */
    private final float tilt;

    public VeilMark(Vec3 at, int color) {
        this.at = at;
        this.color = color;
        // Nine ticks in all.
        this.duration = 9;
        // Java's % keeps the sign, so tilt lies in (-1, 1). For example, x=1.2, z=0.5 gives 19.1,
        // so 0.1, and x=-1.2, z=0 gives -0.6. The spread below then ranges over 0.55..1.15.
        this.tilt = (float) (((at.f_82479_ * 13 + at.f_82481_ * 7) % 1));
    }

    @Override
    protected void onTick() {
        if (age != 1) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        RandomSource rng = level.f_46441_;
        for (int i = 0; i < 5; i++) {
            // Even indices take the mark colour (3 of 5), the rest white. Vertical speed is never
            // negative.
            level.m_7106_(GlowParticleOptions.glow(
                            i % 2 == 0 ? color : 16777215, 0.07f, 8 + rng.m_188503_(5), 0.04f),
                    at.f_82479_, at.f_82480_, at.f_82481_,
                    rng.m_188583_() * 0.12, rng.m_188500_() * 0.12, rng.m_188583_() * 0.12);
        }
    }

    @Override
    public void render(VfxContext x) {
        float lt = life(x.partialTick);
        // Full length at lt=1/3, three ticks in.
        float rise = Math.min(1f, lt * 3f);   // strokes grow in fast
        // Holds at 1 until lt=0.35, then falls linearly to 0 at lt=1. At 0.35 both branches give
        // 1.
        float fade = lt < 0.35f ? 1f : (1f - lt) / 0.65f;
        Matrix4f m = x.pose();
        // Two ribbons splayed across the camera plane form an X that reads as a
        // bright cross; tilt varies the splay per position.
        Vector3f side = new Vector3f(1, 0, 0).rotate(x.camRot);
        Vector3f up = new Vector3f(0, 1, 0).rotate(x.camRot);
        float h = 0.55f * rise;
        VertexConsumer beam = x.glow(VfxRender.BEAM);
        for (int dir = 0; dir < 2; dir++) {
            float sgn = dir == 0 ? 1f : -1f;
            float spread = 0.85f + tilt * 0.3f;
            // Right plus or minus up times spread gives two mirrored diagonals. Normalising keeps
            // each arm length h whatever the spread.
            Vec3 off = new Vec3(side.x() + sgn * up.x() * spread,
                    side.y() + sgn * up.y() * spread, side.z() + sgn * up.z() * spread).m_82541_().m_82490_(h);
            // Three points centred on the mark, arm to arm.
            List<Vec3> path = List.of(at.m_82546_(off), at, at.m_82549_(off));
            // Coloured aura (wide) then a white core (narrow) on the additive layer
            VfxRender.ribbon(beam, m, x.cam, path, 0.20f, color, 0.55f * fade, 1.0f);
            VfxRender.ribbon(beam, m, x.cam, path, 0.07f, 16777215, 0.9f * fade, 1.0f);
        }
        // Ring expanding from the mark
        VfxRender.billboard(x.glow(VfxRender.RING), m, x.camRot, x.cam, at,
                0.18f + 0.5f * VfxRender.easeOut(lt), 0, color, 0.8f * (1f - lt));
        // Small core flare
        VfxRender.billboard(x.glow(VfxRender.GLOW), m, x.camRot, x.cam, at,
                0.35f, 0, color, 0.6f * (1f - lt) * (1f - lt));
    }
}
