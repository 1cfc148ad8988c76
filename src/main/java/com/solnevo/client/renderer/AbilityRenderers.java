package com.solnevo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.solnevo.SolneVo;
import com.solnevo.client.vfx.VfxRender;
import com.solnevo.client.vfx.VfxTypes;
import com.solnevo.entity.projectile.ShadowFieldEntity;
import com.solnevo.entity.projectile.ShadowOrbEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Renderers for ability entities. */
public final class AbilityRenderers {
    private AbilityRenderers() {
    }

    /**
     * The shadow orb projectile: a fading trail, a pulsing halo and ring, two counter-rotating
     * swirl layers, a dark core and four orbiting sparks, all as camera-facing billboards.
     */
    public static class ShadowOrb extends EntityRenderer<ShadowOrbEntity> {
        private static final ResourceLocation ORB = SolneVo.id("textures/vfx/orb_px.png");
        private static final ResourceLocation RING = SolneVo.id("textures/vfx/ring_px.png");
        private static final ResourceLocation SWIRL = SolneVo.id("textures/vfx/swirl_px.png");
        private static final ResourceLocation SPARK = SolneVo.id("textures/vfx/spark_px.png");
        private static final float QUARTER = (float) (Math.PI / 2);

        public ShadowOrb(EntityRendererProvider.Context ctx) {
            super(ctx);
        }

        @Override
        public void m_7392_(ShadowOrbEntity orb, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
            Vec3 at = orb.m_20318_(partial);
            Quaternionf cam = this.f_114476_.m_253208_();
            Matrix4f m = pose.m_85850_().m_252922_();
            float t = orb.f_19797_ + partial;
            // Upgrade level 2 gives 0.42 + 0.08 = 0.50, and every layer below scales with this.
            float size = 0.42f + 0.04f * orb.upgradeLevel();   // upgrades visibly grow the bolt
            // This uses whole ticks with no partial tick, so each of the four phases lasts 3 ticks
            // and the cycle is 12 ticks.
            int beat = (orb.f_19797_ / 3) % 4;
            // Phases 0 to 3 scale the halo by 1.0, 1.08, 1.0 and 0.94.
            float breathe = beat == 1 ? 1.08f : beat == 3 ? 0.94f : 1.0f;
            // The swirl snaps a quarter turn every 2 ticks, a full turn in 8, stepped rather than
            // smoothed by the partial tick.
            float turn = ((orb.f_19797_ / 2) % 4) * QUARTER;

            // Trail first (wisps fade along the trail).
            VertexConsumer trailGlow = buffers.m_6299_(VfxTypes.glowMain(ORB));
            VertexConsumer trailDark = buffers.m_6299_(VfxTypes.softMain(ORB));
            // An empty trail draws nothing here, and the layers below still render.
            for (int i = 0; i < orb.trail.size(); i++) {
                Vec3 p = orb.trail.get(i);
                // With three entries f is 0.75, 0.5 and 0.25. It never reaches 0 or 1, so even the
                // last wisp shows faintly.
                float f = 1f - (float) (i + 1) / (orb.trail.size() + 1);  // later entries = smaller = dimmer
                VfxRender.billboard(trailDark, m, cam, at, p, size * (0.35f + 0.5f * f), 0,
                        0x07030c, 0.7f * f);
                VfxRender.billboard(trailGlow, m, cam, at, p, size * (0.25f + 0.45f * f), 0,
                        i % 2 == 0 ? 0x7a2bd0 : 0x4a1488, 0.6f * f);
            }

            // Breathing halo, then a ring whose alpha alternates with the beat.
            VfxRender.billboard(buffers.m_6299_(VfxTypes.glowMain(ORB)), m, cam, at, at,
                    size * 2.1f * breathe, 0, 0x4a1488, 0.35f);
            // Even beats (0 and 2) draw the ring at 0.75 alpha and odd beats at 0.5, out of step
            // with the halo's breathing.
            VfxRender.billboard(buffers.m_6299_(VfxTypes.glowMain(RING)), m, cam, at, at,
                    size * 1.45f, 0, 0x9a3bff, beat % 2 == 0 ? 0.75f : 0.5f);

            // Counter-rotating swirl in two passes = visible spin.
            VertexConsumer swirl = buffers.m_6299_(VfxTypes.glowMain(SWIRL));
            VfxRender.billboard(swirl, m, cam, at, at, size * 1.6f, turn, 0x7a2bd0, 0.8f);
            VfxRender.billboard(swirl, m, cam, at, at, size * 1.1f, -turn, 0xc77dff, 0.35f);

            // Core: two dark layers on the soft buffer.
            VertexConsumer core = buffers.m_6299_(VfxTypes.softMain(ORB));
            VfxRender.billboard(core, m, cam, at, at, size * 0.95f, 0, 0x050208, 1.0f);
            VfxRender.billboard(core, m, cam, at, at, size * 0.6f, 0, 0x000000, 1.0f);

            // Orbiting sparks; the first one is larger and white.
            VertexConsumer spark = buffers.m_6299_(VfxTypes.glowMain(SPARK));
            for (int k = 0; k < 4; k++) {
                // t includes the partial tick, so the sparks move smoothly, unlike the stepped
                // swirl. At 0.25 per tick one orbit takes about 25 ticks, and the four sparks sit
                // a quarter turn apart.
                double a = t * 0.25 + k * Math.PI / 2;
                // y is 0.4 times z, so the orbit lies in a tilted plane through the orb rather
                // than flat around it.
                Vec3 p = at.m_82520_(Math.cos(a) * size * 1.5, Math.sin(a) * size * 0.6, Math.sin(a) * size * 1.5);
                VfxRender.billboard(spark, m, cam, at, p, size * (k == 0 ? 0.24f : 0.17f), 0,
                        k == 0 ? 0xffffff : 0xd9b8ff, k == 0 ? 1.0f : 0.75f);
            }
        }

        @Override
        public boolean m_5523_(ShadowOrbEntity orb, Frustum frustum, double x, double y, double z) {
            // This returns true for every orb, whatever the frustum or coordinates.
            return true;
        }

        @Override
        public ResourceLocation m_5478_(ShadowOrbEntity orb) {
            return VfxRender.SMOKE;   // satisfies the abstract contract; layers bind their own textures.
        }
    }

    /**
     * The shadow field on the ground: dark smoke layers, veins, rune and sigil circles, a central
     * glow and two walls around the rim, all scaled by the field's strength and growing in on spawn.
     */
    public static class ShadowField extends EntityRenderer<ShadowFieldEntity> {
        public ShadowField(EntityRendererProvider.Context ctx) {
            super(ctx);
        }

        @Override
        public void m_7392_(ShadowFieldEntity field, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
            // Every alpha below is multiplied by this, so the whole field fades together.
            float s = field.strength(partial);
            if (s <= 0) return;   // faded out — render nothing
            Vec3 at = field.m_20318_(partial);
            Matrix4f m = pose.m_85850_().m_252922_();
            float t = field.f_19797_ + partial;
            float r = field.radius();
            // t / 14 is capped at 1, so the field reaches full size at age 14 ticks and stays
            // there.
            float grow = VfxRender.easeOut(Math.min(1f, t / 14f));   // spawns, not blinks in
            float pulse = 0.85f + 0.15f * Mth.m_14031_(t * 0.15f);        // heartbeat, not strobe
            float veinPulse = 0.6f + 0.25f * Mth.m_14031_(t * 0.09f);
            // This is fixed per entity: 16 steps of 0.39, up to 5.85. Java's % keeps the sign, so
            // a negative value from the call would give a negative angle.
            float turn = (field.m_19879_() % 16) * 0.39f;
            VertexConsumer dark = buffers.m_6299_(VfxTypes.softMain(VfxRender.SMOKE));

            // Dark smoke floor, two layers drifting in opposite directions.
            VfxRender.groundQuad(dark, m, at, at.m_82520_(0, 0.015, 0), r * 1.25f * grow,
                    t * 0.004f, 0x050208, 0.7f * s);
            // Each layer sits a little higher than the one before, from 0.015 up to 0.06, so
            // overlapping quads never share a plane.
            VfxRender.groundQuad(dark, m, at, at.m_82520_(0, 0.02, 0), r * 0.75f * grow,
                    -t * 0.006f, 0x000000, 0.45f * s);
            // The veins keep the fixed angle from turn. The runes and sigil spin from t in
            // opposite directions, the sigil about twice as fast (0.025 against 0.012).
            VfxRender.groundQuad(buffers.m_6299_(VfxTypes.glowMain(VfxRender.VEINS)), m,
                    at, at.m_82520_(0, 0.03, 0), r * 1.05f * grow, turn, 0x6a1fc0, veinPulse * s);
            VfxRender.groundQuad(buffers.m_6299_(VfxTypes.glowMain(VfxRender.RUNES)), m,
                    at, at.m_82520_(0, 0.04, 0), r * 1.1f * grow, t * 0.012f, 0x9a3bff, 0.8f * s * pulse);
            VfxRender.groundQuad(buffers.m_6299_(VfxTypes.glowMain(VfxRender.SIGIL)), m,
                    at, at.m_82520_(0, 0.05, 0), r * 0.55f * grow, -t * 0.025f, 0xc77dff, 0.65f * s * pulse);
            VfxRender.groundQuad(buffers.m_6299_(VfxTypes.glowMain(VfxRender.GLOW)), m,
                    at, at.m_82520_(0, 0.06, 0), r * 0.2f * grow, 0, 0xe0a8ff, 0.25f * s * pulse);

            // Rim: a dark wall with a lower glowing band.
            VfxRender.wall(buffers.m_6299_(VfxTypes.softMain(VfxRender.WHITE)), m, at, at.m_82520_(0, 0.03, 0),
                    r * 1.08f * grow, 1.4f + 0.2f * pulse, 64, 0x07030c, 0.5f * s, 0f);
            // This band has the same radius and base as the dark wall but a fixed height of 0.45,
            // while the dark wall's height follows pulse as 1.4 + 0.2 × pulse.
            VfxRender.wall(buffers.m_6299_(VfxTypes.glowMain(VfxRender.WHITE)), m, at, at.m_82520_(0, 0.03, 0),
                    r * 1.08f * grow, 0.45f, 64, 0x8228e0, 0.4f * s * pulse, 0f);
        }

        @Override
        public boolean m_5523_(ShadowFieldEntity field, Frustum frustum, double x, double y, double z) {
            // The bound is 64 * 64 = 4096, and no frustum test is made.
            return field.m_20275_(x, y, z) < 64.0 * 64.0;
        }

        @Override
        public ResourceLocation m_5478_(ShadowFieldEntity field) {
            return VfxRender.SIGIL;
        }
    }
}
