package com.solnevo.client.vfx;

import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * A soul-burst blooms at a point, a ring of shock expands on the ground,
 * and a fan of streaks shoots outward around it.
 */
public final class CrownBurst extends Vfx {

    private final Vec3 at;
    private final int color;
    private final int count;
    private final double offset;

    public CrownBurst(Vec3 at, int color, int count, double offset) {
        this.at = at;
        this.color = color;
        // At least one streak, which also keeps the angle step below from dividing by zero.
        this.count = Math.max(1, count);
        this.offset = offset;
        this.duration = 16;
    }

    @Override
    public void render(VfxContext c) {
        float p = life(c.partialTick);
        float e = VfxRender.easeOut(p);
        // Quadratic fade: at half its life the burst is at 0.25 alpha.
        float fade = (1f - p) * (1f - p);
        Matrix4f pose = c.pose();

        // Burst core: the given color, white at the center.
        VfxRender.billboard(c.glow(VfxRender.GLOW), pose, c.camRot, c.cam, at,
                1.2f + 2.5f * e, 0f, color, fade);
        // The smaller white core is drawn after the colored one, so it sits on top.
        VfxRender.billboard(c.glow(VfxRender.GLOW), pose, c.camRot, c.cam, at,
                0.6f + 0.8f * e, 0f, 0xFFFFFF, fade);

        // Shock ring
        VfxRender.groundQuad(c.glow(VfxRender.RING), pose, c.cam, at,
                0.5f + 6f * e, p, color, 0.9f * (1f - p));

        // Streaks outward, evenly spaced around the point.
        for (int i = 0; i < count; i++) {
            // Offset turns the whole fan; with count 6 the streaks are 60° apart, starting at
            // offset.
            double a = offset + i * Math.PI * 2 / count;
            Vec3 dir = new Vec3(Math.cos(a), 0, Math.sin(a));
            // Each streak runs from 0.4 to 0.9 blocks out at the start and from 1.9 to 4.4 at full
            // ease.
            List<Vec3> streak = List.of(
                    at.m_82549_(dir.m_82490_(0.4 + 1.5 * e)),
                    at.m_82549_(dir.m_82490_(0.9 + 3.5 * e)));
            VfxRender.ribbon(c.glow(VfxRender.BEAM), pose, c.cam, streak,
                    0.35f * (1f - p), color, fade, 1f);
        }
    }
}
