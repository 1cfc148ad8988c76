package com.solnevo.client.vfx;

import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Vessel line attack: a wide ribbon running along the ground on the given yaw,
 * additive-glowing with a white inner core, with glow scorches and rising smoke
 * along the line and a spray of glow particles flung up on the first tick.
 */
public final class VesselBeam extends Vfx {
    private final Vec3 from;
    private final Vec3 dir;
    private final float length;
    private final int color;

    public VesselBeam(Vec3 from, float yawDeg, float length, int color) {
        // Start on the floor under the given point.
        this.from = ShadowBurst.groundUnder(from.m_82520_(0, 0.5, 0));
        // Zero pitch gives a horizontal unit heading for the yaw.
        this.dir = Vec3.m_82498_(0, yawDeg);   // horizontal heading
        this.length = length;
        this.color = color;
        this.duration = 18;
    }

    @Override
    protected void onTick() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        RandomSource rng = level.f_46441_;
        // A one-shot burst along the line on the first tick, scaled by particle density.
        if (age != 1) return;
        // For example, length 8 at density 1 gives 20 particles. The value is truncated, so a low
        // density can give none.
        int count = (int) (length * 2.5f * VocParticles.density());
        for (int i = 0; i < count; i++) {
            // Spread uniformly along the line, with Gaussian sideways jitter and 0.2 up.
            double along = rng.m_188500_() * length;
            Vec3 pos = from.m_82549_(dir.m_82490_(along)).m_82520_(rng.m_188583_() * 0.4, 0.2, rng.m_188583_() * 0.4);
            level.m_7106_(GlowParticleOptions.glow(
                            i % 3 == 0 ? 16777215 : color, 0.12f, 14 + rng.m_188503_(8), 0.03f),
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    rng.m_188583_() * 0.03, 0.15 + rng.m_188500_() * 0.25, rng.m_188583_() * 0.03);
        }
    }

    @Override
    public void render(VfxContext x) {
        float lt = life(x.partialTick);
        float fade = (1f - lt) * (1f - lt);
        // Reaches full length at lt=0.25. At lt=0 every path point coincides with the start.
        float sweep = VfxRender.easeOut(Math.min(1f, lt * 4f));   // extends out fast from the start point
        Matrix4f m = x.pose();
        // The beam runs 0.6 above the floor, in 12 segments.
        List<Vec3> path = new ArrayList<>();
        int segs = 12;
        for (int i = 0; i <= segs; i++) {
            Vec3 p = from.m_82549_(dir.m_82490_(length * sweep * i / segs));
            path.add(p.m_82520_(0, 0.6, 0));
        }
        // Dark wide soft layer + coloured glow body + white core
        VfxRender.ribbon(x.soft(VfxRender.BEAM), m, x.cam, path, 3.2f, 459532, 0.6f * fade, 0.3f);
        // The glow body narrows by 40% over the life; the core narrows to nothing.
        VfxRender.ribbon(x.glow(VfxRender.BEAM), m, x.cam, path, 2.6f * (1f - 0.4f * lt), color, fade, 0.3f);
        VfxRender.ribbon(x.glow(VfxRender.BEAM), m, x.cam, path, 0.7f * (1f - lt), 16777215, fade, 0.3f);
        // Ground scorch marks along the line + rising smoke
        // One scorch and smoke every 1.6 blocks over the reached length. Even at sweep 0 one is
        // drawn at the start.
        for (float t = 0f; t <= length * sweep; t += 1.6f) {
            Vec3 over = from.m_82549_(dir.m_82490_(t));
            VfxRender.groundQuad(x.glow(VfxRender.GLOW), m, x.cam, over.m_82520_(0, 0.02, 0), 1.3f,
                    0, color, 0.45f * fade);
            VfxRender.billboard(x.soft(VfxRender.SMOKE), m, x.camRot, x.cam, over.m_82520_(0, 0.4 + lt, 0),
                    0.6f + lt, t + lt, 656402, 0.5f * (1f - lt));
        }
    }
}
