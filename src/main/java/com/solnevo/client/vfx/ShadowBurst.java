package com.solnevo.client.vfx;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Matrix4f;

/**
 * A shadow burst: an expanding soot bloom at {@code at}. Soft smoke billboards
 * form the cloud and a one-shot spray of glow particles is thrown out on the
 * first tick; glow quads add the bright flash core, the fading glow disc on the
 * ground, the crack-vein under-flash and a leading shockwave ring with a softer
 * echo.
 */
public final class ShadowBurst extends Vfx {
    private static final int PUFFS = 8;
    private final Vec3 at;
    private final float radius;
    private final Vec3 ground;
    private final Vec3[] dirs = new Vec3[PUFFS];
    private final float[] spins = new float[PUFFS];

    public ShadowBurst(Vec3 at, float radius) {
        this.at = at;
        this.radius = radius;
        this.duration = 20;
        this.ground = groundUnder(at);
        // The seed uses only x and z, truncated to a long, so bursts in the same column share one
        // puff layout at any height. For example, x=2.5 and z=1.0 give 77.5+17=94.5, so the seed
        // is 94.
        RandomSource rng = RandomSource.m_216335_((long) (at.f_82479_ * 31 + at.f_82481_ * 17));
        for (int i = 0; i < PUFFS; i++) {
            // Gaussian components with y centred on 0.2 and half the spread, so puffs mostly lean
            // upward but can still point down.
            Vec3 d = new Vec3(rng.m_188583_(), rng.m_188583_() * 0.5 + 0.2, rng.m_188583_());
            // A near-zero sample has no usable direction, so fall back to straight up. Every entry
            // then ends up a unit vector.
            dirs[i] = d.m_82556_() < 1e-4 ? new Vec3(0, 1, 0) : d.m_82541_();
            // Random start rotation in roughly 0..2π.
            spins[i] = rng.m_188501_() * 6.28f;
        }
    }

    /** The actual surface under a position. If the world isn't loaded,
     *  {@code at} itself is returned; if no surface is found within a few
     *  blocks, a point half a block below {@code at} is returned. Use
     *  {@link #groundUnderOrNull} to tell these cases apart. */
    static Vec3 groundUnder(Vec3 at) {
        // Without a level there is nothing to probe, so the effect sits at its own point.
        if (Minecraft.m_91087_().f_91073_ == null) return at;
        Vec3 hit = groundUnderOrNull(at, 5);
        return hit != null ? hit : new Vec3(at.f_82479_, at.f_82480_ - 0.5, at.f_82481_);
    }

    /** The surface under {@code at}, found by walking down block by block to the
     *  first block with a collision shape and taking the top of that shape;
     *  {@code null} if no surface is found or the world isn't loaded. */
    static Vec3 groundUnderOrNull(Vec3 at, int maxSteps) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return null;
        // Start in the block containing the point. That block is checked first, so a point inside
        // a block resolves to that block's top, even when that is above the point.
        BlockPos.MutableBlockPos pos = BlockPos.m_274446_(at).m_122032_();
        for (int i = 0; i < maxSteps; i++) {
            // Only collision shapes count, so blocks without collision are walked through.
            VoxelShape shape = level.m_8055_(pos).m_60812_(level, pos);
            if (!shape.m_83281_()) {
                // The shape top is relative to the block. A bottom slab at y=63 gives
                // 63+0.5+0.02=63.52. The 0.02 lifts ground quads off the surface.
                return new Vec3(at.f_82479_, pos.m_123342_() + shape.m_83297_(Direction.Axis.Y) + 0.02, at.f_82481_);
            }
            pos.m_122184_(0, -1, 0);
        }
        return null;
    }

    @Override
    protected void onTick() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        RandomSource rng = level.f_46441_;
        // tick() raises age before calling this, so age is 1 on the first tick only.
        if (age != 1) return;
        // One-shot burst of glow particles
        for (int i = 0; i < 24; i++) {
            // Launch speed scales with radius: radius 2 gives a factor of 0.24.
            Vec3 v = new Vec3(rng.m_188583_(), rng.m_188583_() * 0.6 + 0.4, rng.m_188583_())
                    .m_82490_(0.12 * radius);
            // Every third particle takes the first colour, 8 of 24. Lifetimes are 18..27 ticks.
            level.m_7106_(GlowParticleOptions.glow(
                            i % 3 == 0 ? 14723327 : VocParticles.DARKANA, 0.16f, 18 + rng.m_188503_(10), 0.02f),
                    at.f_82479_, at.f_82480_, at.f_82481_, v.f_82479_, v.f_82480_, v.f_82481_);
        }
    }

    @Override
    public void render(VfxContext x) {
        float lt = life(x.partialTick);
        float grow = VfxRender.easeOut(lt);
        Matrix4f m = x.pose();
        VertexConsumer smoke = x.soft(VfxRender.SMOKE);
        // A soft quad cloud, then the flash core over the top.
        for (int i = 0; i < PUFFS; i++) {
            // Puffs drift out to 0.55 of the radius as grow reaches 1.
            Vec3 pos = at.m_82549_(dirs[i].m_82490_(radius * 0.55 * grow));
            VfxRender.billboard(smoke, m, x.camRot, x.cam, pos,
                    0.45f + 0.9f * grow, spins[i] + lt * 1.5f, 656402, 0.85f * (1f - lt));
        }
        VertexConsumer glow = x.glow(VfxRender.GLOW);
        // Quadratic fade: at lt=0.5 the alpha is 0.25.
        float bloomA = (1f - lt) * (1f - lt);
        VfxRender.billboard(glow, m, x.camRot, x.cam, at, radius * (0.5f + 0.5f * grow), 0,
                11881983, bloomA);
        VfxRender.billboard(glow, m, x.camRot, x.cam, at, radius * 0.25f, 0,
                16777215, bloomA * 0.6f);
        // Ground glow disc
        VfxRender.groundQuad(glow, m, x.cam, ground.m_82520_(0, 0.01, 0), radius * 0.9f, 0,
                8006608, 0.45f * bloomA);
        // Crack-vein underflash spreading out from the spot
        VfxRender.groundQuad(x.glow(VfxRender.VEINS), m, x.cam, ground.m_82520_(0, 0.015, 0),
                radius * 1.2f * grow, 0, VocParticles.DARKANA, 0.9f * (1f - lt));
        // Shockwave ring: sharp bright front + softer, slower echo behind it
        VertexConsumer ring = x.glow(VfxRender.RING);
        // Heights 0.01 to 0.03 above the ground are staggered so the stacked ground quads don't
        // fight each other.
        VfxRender.groundQuad(ring, m, x.cam, ground.m_82520_(0, 0.02, 0), radius * 1.3f * grow, lt,
                11881983, 0.9f * (1f - lt));
        // The echo starts once lt passes 0.4/1.4 ≈ 0.29 and reaches 1 at the end, where its alpha
        // hits 0. At lt=0.5 it is 0.3.
        float echo = Math.max(0f, lt * 1.4f - 0.4f);
        if (echo > 0) {
            VfxRender.groundQuad(ring, m, x.cam, ground.m_82520_(0, 0.03, 0), radius * VfxRender.easeOut(echo),
                    -lt, 15247103, 0.6f * (1f - echo));
        }
    }
}
