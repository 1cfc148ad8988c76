/*
 * Turns entity state into client-side geometry for five renderer classes. Each draw override
 * derives an animation clock from f_19797_ plus the partial-tick fraction, then feeds positions,
 * colors and alphas to the RenderUtil and VfxRender helpers or straight into vertex consumers from
 * MultiBufferSource. The Guardian renderer keeps per-frame state outside its own call: it writes
 * uniforms onto Botania's doppleganger shader and swaps its body model field, and both must happen
 * before the superclass draw that reads them. Bolts, hazards and arena-visible guardians override
 * the visibility test so their wide effects keep drawing.
 */
package com.solnevo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.solnevo.client.vfx.VfxRender;
import com.solnevo.client.vfx.VfxTypes;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.entity.boss.RagnarokCrystalEntity;
import com.solnevo.entity.boss.VeilHazardEntity;
import com.solnevo.entity.boss.VoidVesselEntity;
import com.solnevo.entity.projectile.DarkanaBurstEntity;
import com.solnevo.entity.projectile.VeilBoltEntity;
import com.solnevo.mana.ManaKind;
import com.solnevo.vfx.VocParticles;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

import vazkii.botania.client.core.helper.CoreShaders;
import vazkii.botania.client.core.helper.RenderHelper;
import vazkii.botania.client.model.BotaniaModelLayers;
import vazkii.botania.client.model.GaiaPylonModel;

/** Entity renderers for the mod's projectiles, hazards, crystals and bosses. */
public final class EntityRenderers {
    /**
     * The private constructor means no instance can be made from outside; the class only groups
     * the nested renderer types.
     */
    private EntityRenderers() {}

    /** Veil Bolt: a luminous orb streaking along its flight vector. */
    public static class Bolt extends EntityRenderer<VeilBoltEntity> {
        public Bolt(EntityRendererProvider.Context ctx) { super(ctx); }

        @Override
        public void m_7392_(VeilBoltEntity entity, float yaw, float partial, PoseStack matrices,
                           MultiBufferSource buffers, int light) {
            // Boss bolts take the scaled glow-orb path below; every other bolt goes to
            // renderNormal and returns, so the two paths never both draw.
            if (!entity.isBossBolt()) {
                renderNormal(entity, partial, matrices, buffers);
                return;
            }
            // Color depends only on kind(): MANA gives the cyan 0x2FD8FF, and any other kind gives
            // the violet 0x9A3BFF.
            int color = entity.kind() == ManaKind.MANA ? 0x2FD8FF : 0x9A3BFF;
            // Billboard size is entity.size() times 3.2, so a size of 0.5 gives 1.6; the trail and
            // core below are fractions of this.
            float size = entity.size() * 3.2f;
            matrices.m_85836_();
            // on its first frames the player's own bolt emerges from the weapon muzzle
            Vec3 muzzle = entity.m_19749_() == Minecraft.m_91087_().f_91074_
                    && entity.f_19797_ < 3 ? WeaponMuzzle.recent() : null;
            // muzzle is non-null only for a bolt whose m_19749_ is the local player while f_19797_
            // is under 3, and only when WeaponMuzzle.recent() returns a point.
            if (muzzle != null) {
                Vec3 home = entity.m_20318_(partial);
                // t runs from 0 to 1 over three ticks: f_19797_ = 1 with partial 0.5 gives 1.5 / 3
                // = 0.5, bounded to 0..1.
                float t = Mth.m_14036_((entity.f_19797_ + partial) / 3f, 0f, 1f);
                // At t = 0 the base is the muzzle and at t = 1 it is the bolt's own interpolated
                // position, so the draw slides from the weapon onto the real flight path.
                Vec3 base = muzzle.m_165921_(home, t);
                // Only base minus home is applied, because the pose is already anchored at the
                // entity's interpolated position; at t = 1 the offset is zero.
                matrices.m_85837_(base.f_82479_ - home.f_82479_, base.f_82480_ - home.f_82480_,
                        base.f_82481_ - home.f_82481_);
            }
            // Raises the draw to half the entity's height, the hitbox center, instead of its feet.
            matrices.m_252880_(0, entity.m_20206_() / 2f, 0);
            // a spell-colored fading trail behind a white-hot core
            var velocity = entity.m_20184_();
            // A near-zero velocity gives no usable direction to place the trail along, so the
            // trail is skipped below 1.0E-4.
            if (velocity.m_82556_() > 1.0E-4) {
                // The trail sits 0.28 blocks behind the bolt, opposite its motion, inside its own
                // nested pose so the offset does not carry over to the main orb.
                Vec3 trailDir = velocity.m_82541_().m_82490_(-0.28);
                matrices.m_85836_();
                matrices.m_85837_(trailDir.f_82479_, trailDir.f_82480_, trailDir.f_82481_);
                // The trail orb is 55% of the main size at alpha 0.45.
                RenderUtil.billboard(matrices, buffers, RenderUtil.GLOW_ORB,
                        size * 0.55f, color, 0.45f);
                matrices.m_85849_();
            }
            // The colored orb at full size and alpha comes first, then a white core at 45% size
            // drawn over it.
            RenderUtil.billboard(matrices, buffers, RenderUtil.GLOW_ORB, size, color, 1.0f);
            RenderUtil.billboard(matrices, buffers, RenderUtil.GLOW_ORB, size * 0.45f, 0xFFFFFF, 0.85f);
            matrices.m_85849_();
        }

        /** Non-boss bolts: a point light with a streak that shows when the
         * flight is seen from the side. */
        private void renderNormal(VeilBoltEntity entity, float partial, PoseStack m,
                                  MultiBufferSource buffers) {
            Vec3 velocity = entity.m_20184_();
            // Returns without drawing when velocity is near zero, because both the streak and its
            // direction come from the normalized velocity.
            if (velocity.m_82556_() < 1.0E-4) return;
            Vec3 dir = velocity.m_82541_();
            // origin is the interpolated position the pose starts anchored at; it is used below to
            // move the pose onto the camera.
            Vec3 origin = entity.m_20318_(partial);
            // the head sits at the hitbox center, pulled toward the muzzle
            // on the first frames of the player's own bolt
            Vec3 socket = origin.m_82520_(0, entity.m_20206_() / 2f, 0);
            // The muzzle rule is the same as on the boss path: only the local player's bolt, and
            // only while f_19797_ is below 3.
            Vec3 muzzle = entity.m_19749_() == Minecraft.m_91087_().f_91074_
                    && entity.f_19797_ < 3 ? WeaponMuzzle.recent() : null;
            if (muzzle != null) {
                // Here the head position itself is blended from the muzzle to the hitbox center
                // over three ticks, rather than shifting the pose.
                socket = muzzle.m_165921_(socket,
                        Mth.m_14036_((entity.f_19797_ + partial) / 3f, 0f, 1f));
            }
            // birth grows the streak from a quarter length to full over two ticks: it is 0.25 at
            // first (the lower bound), 0.5 at one tick and 1 from two ticks on.
            float birth = Mth.m_14036_((entity.f_19797_ + partial) / 2f, 0.25f, 1f);
            int core = VocParticles.burstColor(entity.kind());
            Vec3 camPos = this.f_114476_.f_114358_.m_90583_();
            Vec3 toCam = camPos.m_82546_(socket);
            // side runs from 0 when looking along the flight to 1 when the flight is seen fully
            // from the side; a camera sitting on the head yields 0, so no zero vector is
            // normalized.
            float side = toCam.m_82556_() < 1.0E-4 ? 0f
                    : (float) dir.m_82537_(toCam.m_82541_()).m_82553_();
            // The streak fades in between side 0.15 and 0.5: side 0.3 gives (0.3 - 0.15) / 0.35 ≈
            // 0.43, and a bolt flying straight at the camera shows no streak.
            float streak = Mth.m_14036_((side - 0.15f) / 0.35f, 0f, 1f);

            m.m_85836_();
            // Moves the pose from the entity anchor to the camera, so the matrix taken next pairs
            // with the world-space points and camPos passed to VfxRender.
            m.m_85837_(camPos.f_82479_ - origin.f_82479_, camPos.f_82480_ - origin.f_82480_,
                    camPos.f_82481_ - origin.f_82481_);
            Matrix4f mat = m.m_85850_().m_252922_();

            // Skipped when streak is 0. The points run from the head to 0.45 and 0.95 blocks back,
            // both scaled by birth, so on the first frame the tail is only 0.2375 back.
            if (streak > 0f) {
                // the streak: a colored ribbon with a thin white core,
                // running from the head back to its tail
                List<Vec3> pts = List.of(
                        socket, socket.m_82546_(dir.m_82490_(0.45 * birth)),
                        socket.m_82546_(dir.m_82490_(0.95 * birth)));
                // Both ribbons share one beam buffer: the 0.13-wide colored one is drawn first,
                // then a 0.045 white core over it, each alpha scaled by streak.
                VertexConsumer beam = buffers.m_6299_(VfxTypes.glowMain(VfxRender.BEAM));
                VfxRender.fadingRibbon(beam, mat, camPos, pts, 0.13f, core, 0.9f * streak, 0f, 0.02f);
                VfxRender.fadingRibbon(beam, mat, camPos, pts, 0.045f, 0xFFFFFF, 0.8f * streak, 0f, 0.01f);
            }

            // the head: a bloom point light + a hard white core
            VertexConsumer glow = buffers.m_6299_(VfxTypes.glowMain(VfxRender.GLOW));
            // The head is drawn whether or not the streak shows: a 0.12 colored bloom, then a 0.05
            // white core, both facing the camera using the orientation taken from f_114476_.
            VfxRender.billboard(glow, mat, this.f_114476_.m_253208_(),
                    camPos, socket, 0.12f, 0f, core, 0.85f);
            VfxRender.billboard(glow, mat, this.f_114476_.m_253208_(),
                    camPos, socket, 0.05f, 0f, 0xFFFFFF, 0.9f);
            m.m_85849_();
        }

        @Override
        public boolean m_5523_(VeilBoltEntity entity, Frustum frustum,
                                    double x, double y, double z) {
            // The frustum and coordinates are ignored, so the streak and the muzzle blend, which
            // reach outside the entity box, are not cut off with it.
            return true; // never culled
        }

        @Override
        public ResourceLocation m_5478_(VeilBoltEntity entity) {
            // Returns GLOW_ORB, the same sprite the boss path draws.
            return RenderUtil.GLOW_ORB;
        }
    }

    /** Darkana Burst: draws nothing itself. */
    public static class Burst extends EntityRenderer<DarkanaBurstEntity> {
        public Burst(EntityRendererProvider.Context ctx) { super(ctx); }

        /**
         * The body is empty, so a burst emits no geometry through this renderer.
         */
        @Override
        public void m_7392_(DarkanaBurstEntity entity, float yaw, float partial, PoseStack matrices,
                           MultiBufferSource buffers, int light) {
        }

        @Override
        public ResourceLocation m_5478_(DarkanaBurstEntity entity) {
            return RenderUtil.GLOW_ORB;
        }
    }

    /** Ragnarok Crystals: Botania's Gaia Pylon crystal model, scaled up. */
    public static class Crystal extends EntityRenderer<RagnarokCrystalEntity> {
        /**
         * Scales Botania's crystal model 3.4 times; below it is applied with y and z negated.
         */
        private static final float SCALE = 3.4f;
        /**
         * Built once per renderer from the baked Gaia pylon layer and reused for every crystal.
         */
        private final GaiaPylonModel model;

        public Crystal(EntityRendererProvider.Context ctx) {
            super(ctx);
            this.model = new GaiaPylonModel(ctx.m_174023_(BotaniaModelLayers.PYLON_GAIA));
        }

        @Override
        public void m_7392_(RagnarokCrystalEntity entity, float yaw, float partial, PoseStack m,
                           MultiBufferSource buffers, int light) {
            // t is the age in ticks plus the partial fraction. rise eases from 0 to 1 over the
            // first 20 ticks (t = 10 feeds 0.5 to easeOut) and stays at 1 after that.
            float t = entity.f_19797_ + partial;
            // it rises out of its rune circle, then hangs and turns
            float rise = VfxRender.easeOut(Math.min(1f, t / 20f));
            // While flash() is positive, a different packed overlay is used on the model and the
            // beacon turns white; otherwise the default overlay applies.
            int overlay = entity.flash() > 0
                    ? OverlayTexture.m_118093_(OverlayTexture.m_118088_(1f), OverlayTexture.m_118096_(false))
                    : OverlayTexture.f_118083_;
            // The circle is drawn before the crystal's own pose changes, so it stays on the ground
            // while the crystal rises.
            runedCircle(entity, t, rise, m, buffers);

            // the crystal (Botania's own model, scaled)
            m.m_85836_();
            // At t = 0 rise is 0 and the crystal sits 2 blocks below its origin; once rise is 1 it
            // hangs at 5.1 with a sine bob of ±0.15.
            m.m_85837_(0, (double) 5.1f * rise + Mth.m_14031_(t / 20f) * 0.15
                    - (1f - rise) * 2f, 0);
            // Negating y and z amounts to a half turn about x, which turns the model upright while
            // it is enlarged.
            m.m_85841_(SCALE, -SCALE, -SCALE);
            // Spins about the vertical axis at a rate of 2 per tick, tied to t.
            m.m_252781_(Axis.f_252436_.m_252977_(-t * 2f));
            // Drawn at full brightness through CorruptedPylonRenderer's glow render type, so world
            // light does not darken it.
            model.renderCrystal(m, buffers.m_6299_(CorruptedPylonRenderer.Glow.WORLD),
                    RenderUtil.FULL_BRIGHT, overlay);
            m.m_85849_();

            // a soft beacon on top
            m.m_85836_();
            // The beacon sits 0.6 above the top of the hitbox and does not follow rise.
            m.m_85837_(0, entity.m_20206_() + 0.6, 0);
            // Alpha follows healthFraction(): 1 gives 0.6, 0.5 gives 0.4 and 0 gives 0.2.
            RenderUtil.billboard(m, buffers, RenderUtil.GLOW_ORB, 1.6f,
                    entity.flash() > 0 ? 0xFFFFFF : 0xC04BFF,
                    0.2f + 0.4f * entity.healthFraction());
            m.m_85849_();
        }

        /** The rune circle under the crystal: turning runes and a ring
         * under a lit rim, growing with the rise. */
        private static void runedCircle(RagnarokCrystalEntity e, float t, float rise,
                                        PoseStack m, MultiBufferSource buffers) {
            Vec3 c = e.m_20182_();
            Matrix4f pose = m.m_85850_().m_252922_();
            // pulse swings between 0.5 and 1.0 around 0.75 and scales the alpha of all three
            // layers.
            float pulse = 0.75f + 0.25f * Mth.m_14031_(t * 0.6f);
            // radius grows with rise up to 3.2 blocks; at t = 0 it is 0, so every layer has zero
            // size.
            float radius = 3.2f * rise;
            // The runes at 1.06 of the radius and the ring at 1.12 spin in opposite directions, at
            // 0.04 and 0.02 per tick, with the small height steps 0.03 and 0.04 keeping the layers
            // apart.
            VfxRender.groundQuad(buffers.m_6299_(VfxTypes.glowMain(VfxRender.RUNES)),
                    pose, c, c.m_82520_(0, 0.03, 0), radius * 1.06f, t * 0.04f,
                    0xB54DFF, 0.55f * pulse);
            VfxRender.groundQuad(buffers.m_6299_(VfxTypes.glowMain(VfxRender.RING)),
                    pose, c, c.m_82520_(0, 0.04, 0), radius * 1.12f, -t * 0.02f,
                    0xD9B8FF, 0.5f * pulse);
            // The rim is a 48-segment wall 0.6 high, standing exactly at radius inside both ground
            // quads.
            VfxRender.wall(buffers.m_6299_(VfxTypes.glowMain(VfxRender.WHITE)),
                    pose, c, c.m_82520_(0, 0.03, 0), radius, 0.6f, 48,
                    0xB54DFF, 0.35f * pulse, t * 0.01f);
        }

        @Override
        public ResourceLocation m_5478_(RagnarokCrystalEntity entity) {
            return CorruptedPylonRenderer.TEXTURE;
        }
    }

    /** Hazard zones: a flat, pulsing ground disc per shape, or the singularity field. */
    public static class Hazard extends EntityRenderer<VeilHazardEntity> {
        /**
         * Slices per disc: 48 gives 7.5 degrees each.
         */
        private static final int SEGMENTS = 48;
        /**
         * Pale lilac used for the singularity's inner band and its rune ring.
         */
        private static final int LIGHT = 0xE8C8FF;

        public Hazard(EntityRendererProvider.Context ctx) { super(ctx); }

        @Override
        public void m_7392_(VeilHazardEntity entity, float yaw, float partial, PoseStack m,
                           MultiBufferSource buffers, int light) {
            // Singularities are drawn in every state by their own routine; every other shape waits
            // for isDetonated() before anything is drawn.
            if (entity.shape() == VeilHazardEntity.Shape.SINGULARITY) {
                singularity(entity, partial, m, buffers);
                return;
            }
            if (!entity.isDetonated()) return;
            // One buffer on the white texture serves every disc and rectangle in this call; the
            // color comes from the vertices.
            VertexConsumer buffer = buffers.m_6299_(
                    RenderType.m_234338_(RenderUtil.WHITE));
            // pulse, the fill alpha, breathes between 0.2 and 0.5 around 0.35; the rims use a
            // fixed 0.9.
            float t = entity.f_19797_ + partial;
            // the disc gently breathes
            float pulse = 0.35f + 0.15f * Mth.m_14031_(t * 0.4f);
            int color = entity.color();
            m.m_85836_();
            // Lifts the geometry 0.02 above the entity origin, so it lies just above the surface.
            m.m_85837_(0, 0.02, 0);
            switch (entity.shape()) {
                case CIRCLE -> {
                    // CIRCLE is a filled disc from the center plus a 0.12-wide rim at the edge;
                    // radius 3 gives a rim from 2.88 to 3.
                    disc(m, buffer, 0, entity.radius(), color, pulse);
                    disc(m, buffer, entity.radius() - 0.12f, entity.radius(), color, 0.9f);
                }
                case RING -> {
                    // RING fills between inner() and radius() with 0.12 rims on both edges; disc
                    // skips any span whose outer value is not above inner.
                    disc(m, buffer, entity.inner(), entity.radius(), color, pulse);
                    disc(m, buffer, entity.radius() - 0.12f, entity.radius(), color, 0.9f);
                    disc(m, buffer, entity.inner(), entity.inner() + 0.12f, color, 0.9f);
                }
                case LINE -> {
                    // LINE is rotated by the entity's m_146908_, so the rectangle's z axis follows
                    // that angle.
                    m.m_252781_(Axis.f_252436_.m_252977_(-entity.m_146908_()));
                    // The strip is 2 × radius wide and runs from radius behind the origin to
                    // length() ahead; the last 0.15 gets the bright cap.
                    rect(m, buffer, entity.radius(), -entity.radius(),
                            entity.length(), color, pulse);
                    rect(m, buffer, entity.radius(), entity.length() - 0.15f,
                            entity.length(), color, 0.9f);
                }
                // Any other shape draws nothing.
                default -> { }
            }
            m.m_85849_();
        }

        /** The singularity: a ground field under a lit rim and a
         * camera-facing core that forms, then collapses. */
        private static void singularity(VeilHazardEntity e, float partial, PoseStack m,
                                        MultiBufferSource buffers) {
            float t = e.f_19797_ + partial;
            // end is the tick at which the effect is gone; delay 20 and linger 40 give 60.
            int end = e.delay() + e.linger();
            // form eases in over delay(): with delay 20, t = 10 feeds 0.5 to easeOut.
            float form = VfxRender.easeOut(Mth.m_14036_(t / e.delay(), 0f, 1f));
            // the last six ticks: the captured light implodes
            float crush = Mth.m_14036_((t - (end - 6)) / 6f, 0f, 1f);
            // crush starts six ticks before end (t = 54 for end 60) and reaches 1 at end. size
            // multiplies form by 1 minus crush squared, so crush 0.5 at t = 57 leaves 0.75, plus a
            // 6% wobble.
            float size = form * (1f - crush * crush) * (1f + 0.06f * Mth.m_14031_(t * 0.7f));
            // Below 0.01 the whole effect is skipped, ground field included.
            if (size <= 0.01f) return;
            int core = e.color();
            Vec3 c = e.m_20318_(partial);
            // The core hangs 1.3 above the interpolated position.
            Vec3 corePos = c.m_82520_(0, 1.3f, 0);
            Matrix4f pose = m.m_85850_().m_252922_();
            // One camera orientation is shared by every billboard in this routine.
            Quaternionf facing = Minecraft.m_91087_().m_91290_()
                    .m_253208_();

            // the field on the ground
            float field = form * (1f - crush);
            // The field uses form × (1 − crush), so it dims ahead of the core: at crush 0.5 the
            // field is at 0.5 while the core's size factor is 0.75. The rim band spans radius −
            // 0.15 to radius in 64 segments.
            VfxRender.band(buffers.m_6299_(VfxTypes.glowMain(VfxRender.WHITE)),
                    pose, c, c.m_82520_(0, 0.03, 0), e.radius() - 0.15, e.radius(),
                    0, Math.PI * 2, 64, core, 0.4f * field, 0.4f * field);
            // A swirl at 85% of the radius turns backward at 0.08 per tick.
            VfxRender.groundQuad(buffers.m_6299_(VfxTypes.glowMain(VfxRender.SWIRL)),
                    pose, c, c.m_82520_(0, 0.04, 0), e.radius() * 0.85f, -t * 0.08f,
                    core, 0.25f * field);

            // up close, the core fades out
            var camera = Minecraft.m_91087_().f_91063_.m_109153_();
            // clear fades the core in over the 2 blocks beyond 1.2 from the camera: a distance of
            // 2.2 gives 0.5, and 3.2 or more gives 1.
            float clear = Mth.m_14036_(((float) camera.m_90583_()
                    .m_82554_(corePos) - 1.2f) / 2f, 0f, 1f);
            // Within 1.2 blocks the core pieces are skipped, but the ground field above has
            // already been drawn.
            if (clear <= 0f) return;

            // core light + a dark halo
            VfxRender.billboard(buffers.m_6299_(VfxTypes.glowMain(VfxRender.GLOW)),
                    pose, facing, c, corePos, 2.4f * size, 0, core, 0.55f * clear);
            // Next to the 2.4 × size glow, a near-black 0x020005 halo at 1.05 × size on the soft
            // render type darkens the center.
            VfxRender.billboard(buffers.m_6299_(VfxTypes.softMain(RenderUtil.DARK_HALO)),
                    pose, facing, c, corePos, 1.05f * size, 0, 0x020005, clear);
            // a thin spinning ring through the core, flat in space
            m.m_85836_();
            // The pose moves to the core so the ring rotates about it; both positions passed to
            // band are then the same constant vector, because the offset now lives in the pose.
            m.m_85837_(corePos.f_82479_ - c.f_82479_, corePos.f_82480_ - c.f_82480_,
                    corePos.f_82481_ - c.f_82481_);
            // Spins with t, then tilts by a fixed 24 about another axis, so the ring is not seen
            // edge-on.
            m.m_252781_(Axis.f_252436_.m_252961_(t * 0.09f));
            m.m_252781_(Axis.f_252529_.m_252977_(24f));
            Matrix4f flat = m.m_85850_().m_252922_();
            VertexConsumer glow = buffers.m_6299_(VfxTypes.glowMain(VfxRender.WHITE));
            // The outer colored band spans 0.8 to 2.3 × size with alpha arguments 0.55 and 0.12;
            // the brighter LIGHT band spans 0.75 to 1.1 × size; all alphas are scaled by clear.
            VfxRender.band(glow, flat, Vec3.f_82478_, Vec3.f_82478_, 0.8 * size, 2.3 * size,
                    0, Math.PI * 2, 48, core, 0.55f * clear, 0.12f * clear);
            VfxRender.band(glow, flat, Vec3.f_82478_, Vec3.f_82478_, 0.75 * size, 1.1 * size,
                    0, Math.PI * 2, 48, LIGHT, 0.6f * clear, 0.2f * clear);
            m.m_85849_();
            // faint rune ring spinning around the core
            VfxRender.billboard(buffers.m_6299_(VfxTypes.glowMain(VfxRender.RING)),
                    pose, facing, c, corePos, 0.85f * size, t * 0.05f,
                    LIGHT, 0.85f * clear);
        }

        /**
         * Emits one quad per segment between two radii in the local x/z plane of the current pose;
         * with inner 0 the two inner corners coincide and each quad becomes a pie slice.
         */
        private static void disc(PoseStack m, VertexConsumer buffer, float inner,
                                 float outer, int rgb, float alpha) {
            // An empty or inverted span emits nothing.
            if (outer <= inner) return;
            Matrix4f pose = m.m_85850_().m_252922_();
            Matrix3f normal = m.m_85850_().m_252943_();
            for (int i = 0; i < SEGMENTS; i++) {
                // a1 and a2 bound segment i: for i = 0 they are 0 and 2π/48.
                float a1 = (float) (Math.PI * 2 * i / SEGMENTS);
                float a2 = (float) (Math.PI * 2 * (i + 1) / SEGMENTS);
                v(buffer, pose, normal, Mth.m_14089_(a1) * inner, Mth.m_14031_(a1) * inner, rgb, alpha);
                v(buffer, pose, normal, Mth.m_14089_(a1) * outer, Mth.m_14031_(a1) * outer, rgb, alpha);
                v(buffer, pose, normal, Mth.m_14089_(a2) * outer, Mth.m_14031_(a2) * outer, rgb, alpha);
                v(buffer, pose, normal, Mth.m_14089_(a2) * inner, Mth.m_14031_(a2) * inner, rgb, alpha);
            }
        }

        /**
         * A flat rectangle across x from −halfWidth to halfWidth and along z from z0 to z1, wound
         * in the same corner order as the quads in disc.
         */
        private static void rect(PoseStack m, VertexConsumer buffer, float halfWidth,
                                 float z0, float z1, int rgb, float alpha) {
            // Nothing is emitted unless z1 is above z0.
            if (z1 <= z0) return;
            Matrix4f pose = m.m_85850_().m_252922_();
            Matrix3f normal = m.m_85850_().m_252943_();
            v(buffer, pose, normal, -halfWidth, z0, rgb, alpha);
            v(buffer, pose, normal, halfWidth, z0, rgb, alpha);
            v(buffer, pose, normal, halfWidth, z1, rgb, alpha);
            v(buffer, pose, normal, -halfWidth, z1, rgb, alpha);
        }

        /**
         * Writes one vertex at local height 0 with a packed 0xRRGGBB color and a separate alpha.
         */
        private static void v(VertexConsumer buffer, Matrix4f pose, Matrix3f normal,
                               float x, float z, int rgb, float alpha) {
            // Channels are unpacked from 0xRRGGBB, and the alpha is truncated, so 0.5 becomes 127.
            // Every vertex uses UV 0.5, 0.5, full-bright light and an upward normal, so only
            // position and color vary.
            buffer.m_252986_(pose, x, 0, z)
                    .m_6122_((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF,
                            (int) (alpha * 255))
                    .m_7421_(0.5f, 0.5f)
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(RenderUtil.FULL_BRIGHT)
                    .m_252939_(normal, 0, 1, 0)
                    .m_5752_();
        }

        /**
         * Returns true for every hazard, ignoring the frustum, so large discs still draw when the
         * entity's own box is out of view.
         */
        @Override public boolean m_5523_(VeilHazardEntity entity, Frustum frustum,
                                              double x, double y, double z) { return true; }

        @Override
        public ResourceLocation m_5478_(VeilHazardEntity entity) {
            return RenderUtil.WHITE;
        }
    }

    /** The Veil Guardian: the viewer's own skin on a humanoid body,
     * distorted by Botania's Doppleganger shader. */
    public static class Guardian<T extends AbstractVeilBoss>
            extends HumanoidMobRenderer<T, HumanoidModel<T>> {
        /**
         * The default-arm body, kept so the active model field can be switched back to it.
         */
        private final HumanoidModel<T> normal;
        /**
         * The slim-arm body, built from another layer with the same doppleganger render type.
         */
        private final HumanoidModel<T> slim;

        public Guardian(EntityRendererProvider.Context ctx) {
            // Both body models take their render type from Botania's doppleganger layer, so the
            // body is drawn through that shader.
            super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_),
                    RenderHelper::getDopplegangerLayer), 0.5f);
            this.normal = this.f_115290_;
            this.slim = new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171166_),
                    RenderHelper::getDopplegangerLayer);
            // Armor uses plain humanoid models without the doppleganger render type.
            this.m_115326_(new HumanoidArmorLayer<>(this,
                    new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171164_)),
                    new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171165_)),
                    ctx.m_266367_()));
        }

        @Override
        public void m_7392_(T entity, float yaw, float partial, PoseStack matrices,
                           MultiBufferSource buffers, int light) {
            // drive the distortion uniforms: during the invulnerability
            // window the body resolves from a solid silhouette into focus,
            // otherwise grain and disfiguration rise with the hurt time
            var shader = CoreShaders.doppleganger();
            // When the shader is absent, the uniforms are left alone and the body still draws.
            if (shader != null) {
                float intensity, disfig;
                if (entity.invulTicks() > 0) {
                    // Above 20 invulnerable ticks resolve is 1; below that it falls 0.05 per tick,
                    // so 10 ticks give 0.5, an intensity of 0.5 and a disfiguration of 0.15.
                    float resolve = entity.invulTicks() > 20
                            ? 1f : entity.invulTicks() * 0.05f;
                    intensity = 1f * resolve;
                    disfig = 0.3f * resolve;
                } else {
                    // Otherwise both values grow with f_20916_: at 10, intensity is 0.05 + 0.85 =
                    // 0.9 and disfiguration is (0.025 + 0.425) / 2 = 0.225; at 0 they rest at 0.05
                    // and 0.0125.
                    intensity = GaiaGuardianGrain.INTENSITY + entity.f_20916_ * 0.085f;
                    disfig = (GaiaGuardianGrain.DISFIGURATION + entity.f_20916_ * 0.0425f) / 2f;
                }
                set(shader, "BotaniaGrainIntensity", intensity);
                set(shader, "BotaniaDisfiguration", disfig);
            }
            // match the viewer's skin model (slim or normal arms)
            Entity clientPlayer = Minecraft.m_91087_().m_91288_();
            // Slim is chosen only when a camera entity exists and the DefaultPlayerSkin lookup for
            // its UUID returns the string slim; otherwise the normal body is used.
            boolean slimSkin = clientPlayer != null && "slim".equals(
                    DefaultPlayerSkin.m_118629_(clientPlayer.m_20148_()));
            // Reassigned on every draw because one renderer serves every guardian, and the
            // superclass draw below reads this field.
            this.f_115290_ = slimSkin ? this.slim : this.normal;
            // the arena you walked into with the boss
            if (entity.arenaVisible()) arenaEdge(entity, partial, matrices, buffers);
            // the Ragnarok doom arena
            if (entity instanceof VoidVesselEntity vessel) {
                // The arena edge and the doom ring are drawn before the pop check, so they show
                // even while the vessel's body is scaled to nothing.
                ragnarokDoom(vessel, partial, matrices, buffers);
            }
            // the reveal: the vessel scales up out of nothing
            float pop = popScale(entity, partial);
            // A scale of 0 or less returns before the body and shield, and before the pose is
            // changed.
            if (pop <= 0f) return;
            matrices.m_85836_();
            // The scale covers both the body and the shield, since both are drawn before the
            // matching call at the end.
            matrices.m_85841_(pop, pop, pop);
            super.m_7392_(entity, yaw, partial, matrices, buffers, light);
            // shield: a spinning camera-facing quad around the body, pale
            // blue while breakable, lilac when locked or invulnerable
            if (entity.isShieldUp() || entity.invulTicks() > 0) {
                float t = entity.f_19797_ + partial;
                // Breakable means the shield is not locked and there is no invulnerability; only
                // then does opacity follow shieldFraction(), where 0.5 gives 0.45.
                int color = !entity.isShieldLocked() && entity.invulTicks() <= 0
                        ? 0x9A7BFF : 0xE0B0FF;
                float opacity = !entity.isShieldLocked() && entity.invulTicks() <= 0
                        ? 0.25f + 0.4f * entity.shieldFraction() : 0.55f;
                matrices.m_85836_();
                // Centered at half height, turned toward the camera via f_114476_, then spun 1.5
                // per tick about the facing axis before the 1.8-sized quad is drawn.
                matrices.m_252880_(0, entity.m_20206_() / 2f, 0);
                matrices.m_252781_(this.f_114476_.m_253208_());
                matrices.m_252781_(Axis.f_252403_.m_252977_(t * 1.5f));
                RenderUtil.quad(matrices,
                        buffers.m_6299_(RenderType.m_110488_(RenderUtil.SHIELD)),
                        1.8f, color, opacity);
                matrices.m_85849_();
            }
            matrices.m_85849_();
        }

        /** Void Vessel phase one reveal: hidden until 15% of the 200-tick
         * invulnerability window, then a fast ease-out pop. */
        private static float popScale(AbstractVeilBoss entity, float partial) {
            // Every boss other than a phase-one VoidVesselEntity is drawn at full scale.
            if (!(entity instanceof VoidVesselEntity) || entity.phase() != 1) return 1f;
            // elapsed runs from 0 to 1 as invulTicks counts down from 200; partial is subtracted
            // because the count drops within the frame.
            float elapsed = 1f - (entity.invulTicks() - partial) / 200f;
            // The pop spans elapsed 0.15 to 0.19, about 8 ticks: invulTicks 166 gives elapsed 0.17
            // and feeds 0.5 to easeOut.
            return VfxRender.easeOut(Mth.m_14036_((elapsed - 0.15f) / 0.04f, 0f, 1f));
        }

        /** The Ragnarok ring closing in on the vessel. */
        private static void ragnarokDoom(VoidVesselEntity vessel, float partial,
                                         PoseStack m, MultiBufferSource buffers) {
            // A negative ragnarokTicks() means the doom has not started, so nothing is drawn.
            if (vessel.ragnarokTicks() < 0) return;
            float t = vessel.ragnarokTicks() + partial;
            float full = 15f;
            // The ring shrinks linearly from 15 over 600 ticks but never below 1.5: t = 300 gives
            // 7.5, and from t = 540 on it holds at 1.5.
            float r = Math.max(1.5f, full * Mth.m_14036_(1f - t / 600f, 0f, 1f));
            // pulse swings between 0.6 and 1.0.
            float pulse = 0.8f + 0.2f * Mth.m_14031_(t * 0.3f);
            Vec3 c = vessel.m_20318_(partial);
            Matrix4f pose = m.m_85850_().m_252922_();
            // the doomed ground beyond the closing ring: a dark soft floor,
            // a glowing red band and walls at the ring
            VfxRender.band(buffers.m_6299_(VfxTypes.softMain(VfxRender.WHITE)),
                    pose, c, c.m_82520_(0, 0.02, 0), r, full,
                    0, Math.PI * 2, 96, 0x140004, 0.6f, 0.6f);
            // Like the dark floor before it, this red glow covers r out to the fixed 15, so the
            // doomed area widens as the ring closes.
            VfxRender.band(buffers.m_6299_(VfxTypes.glowMain(VfxRender.WHITE)),
                    pose, c, c.m_82520_(0, 0.025, 0), r, full,
                    0, Math.PI * 2, 96, 0x6A000C, 0.25f * pulse, 0.25f * pulse);
            // A dark wall 6 high and a red wall 3.5 high both stand at r, with 96 segments each.
            VfxRender.wall(buffers.m_6299_(VfxTypes.softMain(VfxRender.WHITE)),
                    pose, c, c.m_82520_(0, 0.02, 0), r, 6f, 96, 0x07030C, 0.5f, 0f);
            // the doom runes burning red
            VfxRender.wall(buffers.m_6299_(VfxTypes.glowMain(VfxRender.WHITE)),
                    pose, c, c.m_82520_(0, 0.02, 0), r, 3.5f, 96, 0xFF3040, 0.6f * pulse, 0f);
            // Runes of radius 3.5 and a sigil of radius 2 stay centered on the vessel and spin in
            // opposite directions.
            VfxRender.groundQuad(buffers.m_6299_(VfxTypes.glowMain(VfxRender.RUNES)),
                    pose, c, c.m_82520_(0, 0.03, 0), 3.5f, t * 0.05f, 0xFF3040, 0.8f * pulse);
            VfxRender.groundQuad(buffers.m_6299_(VfxTypes.glowMain(VfxRender.SIGIL)),
                    pose, c, c.m_82520_(0, 0.04, 0), 2f, -t * 0.08f, 0xFF8090, 0.7f * pulse);
        }

        /**
         * Draws the boundary around arenaCenter() with radius arenaRadius(); as in the other
         * VfxRender calls, the entity's interpolated position is passed as the first position
         * argument.
         */
        private static void arenaEdge(AbstractVeilBoss entity, float partial, PoseStack m,
                                      MultiBufferSource buffers) {
            float t = entity.f_19797_ + partial;
            float r = entity.arenaRadius();
            // pulse cycles slowly between 0.6 and 1.0.
            float pulse = 0.8f + 0.2f * Mth.m_14031_(t * 0.08f);
            // a glowing wall at the arena edge and a thin ground line
            Vec3 c = entity.m_20318_(partial);
            Vec3 origin = Vec3.m_82539_(entity.arenaCenter()).m_82520_(0, 0.03, 0);
            Matrix4f pose = m.m_85850_().m_252922_();
            // A 2.6-high wall at r with a slow drift tied to t, plus a ground band from r − 0.25
            // to r.
            VfxRender.wall(buffers.m_6299_(VfxTypes.glowMain(VfxRender.WHITE)),
                    pose, c, origin, r, 2.6f, 96, 0x8228E0, 0.3f * pulse, t * 0.002f);
            VfxRender.band(buffers.m_6299_(VfxTypes.glowMain(VfxRender.WHITE)),
                    pose, c, origin, r - 0.25, r, 0, Math.PI * 2, 96,
                    0xC77DFF, 0.7f * pulse, 0.7f * pulse);
        }

        /**
         * While the arena shows, a guardian draws regardless of the frustum when the m_20275_
         * value is under 160 × 160 = 25600; otherwise the inherited test decides.
         */
        @Override
        public boolean m_5523_(T entity, Frustum frustum, double x, double y, double z) {
            // visible from across the arena
            return (entity.arenaVisible() && entity.m_20275_(x, y, z) < 160 * 160)
                    || super.m_5523_(entity, frustum, x, y, z);
        }

        /**
         * Writes one float uniform by name and skips names the shader does not have.
         */
        private static void set(ShaderInstance shader,
                                String name, float value) {
            var uniform = shader.m_173356_(name);
            if (uniform != null) uniform.m_5985_(value);
        }

        @Override
        public ResourceLocation m_5478_(T entity) {
            // Uses the viewer's own skin when the camera entity is a client player; otherwise it
            // uses a default skin looked up from the boss's UUID.
            Entity clientPlayer = Minecraft.m_91087_().m_91288_();
            if (clientPlayer instanceof AbstractClientPlayer player) {
                return player.m_108560_();
            }
            return DefaultPlayerSkin.m_118627_(entity.m_20148_());
        }

        @Override
        protected boolean m_5933_(T entity) { return true; }

        @Override
        protected float m_6441_(T entity) { return 0; }
    }

    /**
     * Base grain and disfiguration, added to the f_20916_ terms outside invulnerability.
     */
    private static final class GaiaGuardianGrain {
        private static final float INTENSITY = 0.05f;
        private static final float DISFIGURATION = 0.025f;
    }
}
