package com.solnevo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Veil Piercer's glowing draw effect — a ball of light at the nock and a beam toward the tip that
 * grows with the draw. First-person frames also record the tip and nock positions in world space.
 */
public final class WeaponMuzzle {
    /**
     * Positions along X in model units after the 1/16 scale; the beam can span at most BALL_X -
     * TIP_X = 15.5 units.
     */
    private static final float TIP_X = -14f;
    private static final float BALL_X = 1.5f;
    private static Vec3 tip = Vec3.f_82478_;
    private static Vec3 nock = Vec3.f_82478_;
    /**
     * -1 means nothing recorded yet; fresh() rejects negative values.
     */
    private static long capturedAt = -1L;

    private WeaponMuzzle() {}

    public static void render(PoseStack m, MultiBufferSource buf, float draw, int color, boolean firstPerson) {
        // Negative draw means not drawing: nothing renders and nothing is recorded, so recent()
        // turns null after two ticks.
        if (draw < 0) return;
        m.m_85836_();
        m.m_85837_(0.5, 0.51, 0.5);
        m.m_85841_(1 / 16f, 1 / 16f, 1 / 16f);

        // Record the tip and nock in world space on first-person frames.
        if (firstPerson) {
            // Copied before the ball and beam transforms so the recorded points use this base
            // pose.
            Matrix4f world = new Matrix4f(m.m_85850_().m_252922_());
            tip = toWorld(world, TIP_X);
            nock = toWorld(world, nockX(draw));
            capturedAt = Minecraft.m_91087_().f_91073_ == null ? 0L
                    : Minecraft.m_91087_().f_91073_.m_46467_();
        }

        // Gentle sine pulse on the ball size.
        float t = (float) RenderUtil.time(null, 0f);
        float pulse = 0.85f + 0.15f * Mth.m_14031_(t * 0.6f);
        // Ease-out of draw: 0.5 gives 0.75 and 1 gives 1. Draw is not clamped above 1, so 1.2
        // gives 0.96.
        float eased = 1f - (1f - draw) * (1f - draw);
        float ball = BALL_X;
        // With pulse 1 the half-size runs from 2.5 at no draw to 6.5 at full draw.
        float ballHalf = (2.5f + 4f * eased) * pulse;

        VertexConsumer vc = buf.m_6299_(RenderType.m_110488_(RenderUtil.GLOW_ORB));

        // Ball of light — a coloured halo with a white core, facing both ways on three axes.
        for (int k = 0; k < 6; k++) {
            m.m_85836_();
            m.m_252880_(ball, 0, 0);
            // k / 2 picks one of three planes; odd k adds a 180° turn so each plane also gets a
            // back face.
            m.m_252781_((k / 2 == 0) ? Axis.f_252436_.m_252977_(0)
                    : (k / 2 == 1) ? Axis.f_252436_.m_252977_(90) : Axis.f_252529_.m_252977_(90));
            if (k % 2 == 1) m.m_252781_(Axis.f_252436_.m_252977_(180));
            m.m_85836_(); m.m_85841_(ballHalf * 2, ballHalf * 2, 1f); RenderUtil.quad(m, vc, 1f, color, 0.8f); m.m_85849_();
            // The core's edge is 0.8 × ballHalf, 40% of the halo's 2 × ballHalf.
            m.m_85841_(ballHalf * 0.8f, ballHalf * 0.8f, 1f); RenderUtil.quad(m, vc, 1f, 0xFFFFFF, 0.75f);
            m.m_85849_();
        }

        // The beam — from the ball toward the tip, growing with the draw: four crossed quads.
        float length = (ball - TIP_X) * eased;
        // Under 0.5 units the beam is skipped entirely.
        if (length > 0.5f) {
            for (int k = 0; k < 4; k++) {
                m.m_85836_();
                // Centred half a length short of the ball, so the quad spans from the ball toward
                // the tip.
                m.m_252880_(ball - length / 2f, 0, 0);
                m.m_252781_(Axis.f_252529_.m_252977_(90 * (k / 2)));
                if (k % 2 == 1) m.m_252781_(Axis.f_252436_.m_252977_(180));
                m.m_85841_(length, 1.5f + 1.0f * eased, 1f);
                RenderUtil.quad(m, vc, 1f, color, 0.65f * eased);
                m.m_85849_();
            }
        }
        m.m_85849_();
    }

    private static Vec3 toWorld(Matrix4f world, float x) {
        Camera cam = Minecraft.m_91087_().f_91063_.m_109153_();
        Vector3f v = new Vector3f(x, 0, 0).mulPosition(world);
        v.set(-v.x, v.y, -v.z).rotate(cam.m_253121_());
        return cam.m_90583_().m_82520_(v.x, v.y, v.z);
    }

    /** Whether the recorded positions come from a first-person frame within the last two ticks. */
    private static boolean fresh() {
        return Minecraft.m_91087_().f_91073_ != null && capturedAt >= 0
                && Minecraft.m_91087_().f_91073_.m_46467_() - capturedAt <= 2;
    }

    /**
     * Null when nothing was recorded or the record is older than two ticks; callers must handle
     * null.
     */
    public static Vec3 recent() { return fresh() ? tip : null; }
    public static Vec3 recentNock() { return fresh() ? nock : null; }

    /** Nock position at rest (model units); it moves back by the nock travel as the draw grows. */
    private static final float NOCK_X = 8f;

    private static float nockX(float draw) {
        // Negative draw counts as rest; draw 1 gives 8 + 8.4 = 16.4.
        return NOCK_X + WeaponPose.NOCK_TRAVEL * Math.max(0f, draw);
    }
}
