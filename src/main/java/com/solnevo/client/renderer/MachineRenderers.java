package com.solnevo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.solnevo.SolneVo;
import com.solnevo.block.TrophyBlock;
import com.solnevo.block.TrophyBlockEntity;
import com.solnevo.client.vfx.VfxRender;
import com.solnevo.client.vfx.VfxTypes;
import com.solnevo.corruption.VeilRiftBlockEntity;
import com.solnevo.mana.altar.DarkanaAltarBlockEntity;
import com.solnevo.mana.convergence.ConvergenceCoreBlockEntity;
import com.solnevo.mana.convergence.ConvergenceStructure;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.core.state.BoneSnapshot;
import software.bernie.geckolib.util.RenderUtils;

/** The fixed machines' renderers — each a "moment", not scenery. */
public final class MachineRenderers {

    private MachineRenderers() {}

    /** The block's bounding box, grown by {@code inflate} on every side. */
    public static AABB box(BlockPos pos, double inflate) {
        return new AABB(pos).m_82400_(inflate);
    }

    /**
     * ══════════ THE CONVERGENCE OF ALL THREADS ══════════
     *
     * Idle: a small orb bobbing above the core with the pedestal items circling it.
     * While the ritual runs, the orb rises and swells in stages:
     *   0.00–0.55 it gathers;
     *   0.55–0.82 it swells further;
     *   0.82–1.00 it contracts slightly while the items have sunk into it.
     * Interpolates the channel progress client-side so the climax builds smoothly.
     */
    public static class Convergence implements BlockEntityRenderer<ConvergenceCoreBlockEntity> {
        public Convergence(BlockEntityRendererProvider.Context ctx) {}

        public static float height(float progress) { return ConvergenceCoreBlockEntity.orbHeight(progress); }

        private static float size(float p) {
            // The stages join without a jump: at p = 0.55 the first branch gives 0.32 + 0.25 =
            // 0.57, where the second starts. At p = 0.82 the second reaches 0.92.
            if (p < 0.55f) return 0.32f + 0.25f * smooth(p / 0.55f);
            if (p < 0.82f) return 0.57f + 0.35f * smooth((p - 0.55f) / 0.27f);
            // Continues at 0.92 from the middle stage and shrinks to 0.72 by p = 0.97, then holds
            // there because the ratio is capped at 1.
            return 0.92f - 0.20f * Math.min(1f, (p - 0.82f) / 0.15f);
        }

        /**
         * Smoothstep on a clamped input, so out-of-range stage fractions hold at 0 or 1. The slope
         * is zero at both ends, and 0.5 maps to 0.5.
         */
        private static float smooth(float x) { x = Mth.m_14036_(x, 0f, 1f); return x * x * (3 - 2 * x); }

        @Override
        public void m_6922_(ConvergenceCoreBlockEntity core, float partialTick, PoseStack pose,
                           MultiBufferSource buffers, int light, int overlay) {
            float t = core.m_58904_().m_46467_() + partialTick;
            boolean running = core.clientRunning;
            // Lerps between the last two synced progress values, so the orb moves every frame and
            // not only on ticks. Idle always reads as 0.
            float p = running ? Mth.m_14179_(partialTick, core.clientShownO, core.clientShown) : 0f;
            // Running speed goes from 1 at the start to 6 at p = 1. Idle speed is slower, at 0.6.
            float speed = running ? 1.0f + p * 5.0f : 0.6f;
            float y = running ? height(p) : 0.95f + Mth.m_14031_(t * 0.08f) * 0.06f;
            float size = running ? size(p) : 0.32f;

            Vec3 origin = Vec3.m_82528_(core.m_58899_());
            Quaternionf cam = Minecraft.m_91087_().m_91290_().m_253208_();
            Matrix4f m = pose.m_85850_().m_252922_();
            // center of the sphere — the veins, the orb and the items all meet here
            Vec3 orbAt = origin.m_82520_(0.5, y, 0.5);

            // the ritual mechanism (ground sigils, smoke wall, veins, bolts) only shows while the channel runs
            if (running) ritual(buffers, m, cam, origin, core.m_58899_(), orbAt, p, t, size);

            // Glow brightness rises from 0.6 when idle or just started to 1.0 at full progress.
            orb(buffers, m, cam, origin, orbAt, size, t, 0.6f + 0.4f * p);

            // impact feedback: a flash, an expanding ring, a burst of dark smoke and a rising smoke wall
            float sinceImpact = t - core.clientImpactAt;
            // A 24-tick window. A negative value means the impact time is still ahead, so nothing
            // is drawn. f runs from 0 to 1 across the window and fades every layer out.
            if (sinceImpact >= 0f && sinceImpact < 24f) {
                float f = sinceImpact / 24f;
                Vec3 glyph = origin.m_82520_(0.5, 0.75, 0.5);
                VfxRender.billboard(buffers.m_6299_(VfxTypes.glowMain(VfxRender.GLOW)), m, cam, origin, glyph, 0.6f + f * 2.4f, 0f, 0xB54DFF, (1f - f));
                VfxRender.groundQuad(buffers.m_6299_(VfxTypes.glowMain(VfxRender.RING)), m, origin, glyph.m_82520_(0, -0.1, 0), 0.4f + f * 2.6f, t * 0.05f, 0xD9B8FF, (1f - f) * 0.9f);
                VfxRender.groundQuad(buffers.m_6299_(VfxTypes.softMain(VfxRender.SMOKE)), m, origin, glyph.m_82520_(0, -0.12, 0), 0.8f + 4.0f * VfxRender.easeOut(f), -t * 0.03f, 0x030106, (1f - f) * 0.85f);
                VfxRender.wall(buffers.m_6299_(VfxTypes.softMain(VfxRender.SMOKE)), m, origin, glyph.m_82520_(0, -0.15, 0), 0.5f + f * 1.2f, 3.5f * (1f - f * 0.5f), 24, 0x050208, (1f - f) * 0.8f, t * 0.05f);
            }

            // The pedestal items: a ring whirling around the orb.
            var items = core.items();
            int n = items.size();
            // While the ritual runs, the items spiral inward and descend toward the orb.
            float sink = running ? Math.min(1f, p / 0.82f) : 0f;
            // With no items the loop never runs, so the angle division by n is never evaluated
            // with n = 0.
            for (int i = 0; i < n; i++) {
                float a = (float)(i * Math.PI * 2 / n) + t * 0.03f * speed;
                // The radius tightens from 1.10 idle to 0.25 when fully sunk.
                float rad = 1.10f - sink * 0.85f;               // the ring tightens as the items sink in
                // While running, the height lerps from 0.62 up to just under the orb. When idle,
                // each item bobs with its own phase offset i.
                float iy = running ? Mth.m_14179_(sink, 0.62f, y - 0.10f) : 0.62f + Mth.m_14031_(t * 0.1f + i) * 0.08f;
                pose.m_85836_();
                pose.m_85837_(0.5 + Mth.m_14089_(a) * rad, iy, 0.5 + Mth.m_14031_(a) * rad);
                // shrinks as it sinks into the orb (never bigger than idle)
                RenderUtil.floatingItem(pose, buffers, items.get(i), core.m_58904_(), 0.6f * (1f - 0.6f * sink), -a * 57.295776f, light);
                pose.m_85849_();
            }
        }

        /** The altar as a whole functioning mechanism — never a blank ring. */
        private static void ritual(MultiBufferSource buffers, Matrix4f m, Quaternionf cam,
                                   Vec3 origin, BlockPos altar, Vec3 orbAt, float p, float t, float size) {
            Vec3 ground = origin.m_82520_(0.5, 0.03, 0.5);
            // Spin rate grows with progress, from 0.02 to 0.14 per tick.
            float spin = t * (0.02f + 0.12f * p);

            // the ring is ALIVE: lowest bank of smoke rising off the pad
            var smo = buffers.m_6299_(VfxTypes.softMain(VfxRender.SMOKE));
            VfxRender.groundQuad(smo, m, origin, ground, 1.8f + 1.4f * p, -spin * 0.5f, 0x020104, 0.55f + 0.35f * p);

            // concentric sigil rings — accelerate and brighten with absorbed charge
            var gl = buffers.m_6299_(VfxTypes.glowMain(VfxRender.RUNES));
            VfxRender.groundQuad(gl, m, origin, ground.m_82520_(0, 0.01, 0), 1.5f + 0.6f * p, spin, 0x7A2BD0, 0.35f + 0.4f * p);
            var ring = buffers.m_6299_(VfxTypes.glowMain(VfxRender.RING));
            VfxRender.groundQuad(ring, m, origin, ground.m_82520_(0, 0.02, 0), 2.6f - 0.8f * p, -spin * 1.5f, 0x4B0F86, 0.5f);

            // the smoke wall around the ring
            VfxRender.wall(smo, m, origin, ground, 1.15f - 0.3f * p, 1.2f + 2.2f * p, 28, 0x040108, 0.3f + 0.35f * p, t * 0.04f);

            // veins of darkness from each pylon up to the sphere, along a wobbling curve
            var vein = buffers.m_6299_(VfxTypes.glowMain(VfxRender.BEAM));
            int k = 0;
            for (var off : ConvergenceStructure.PYLONS) {
                Vec3 from = origin.m_82520_(off.m_123341_() + 0.5, off.m_123342_() + 1.15, off.m_123343_() + 0.5);
                List<Vec3> rib = new ArrayList<>();
                // The control point of each vein curve sits above the midpoint. The lift falls
                // from 0.6 to 0.2 as progress grows, so the veins straighten.
                Vec3 mid = from.m_82549_(orbAt).m_82490_(0.5).m_82520_(0, 0.6 - 0.4 * p, 0);
                // A horizontal vector perpendicular to the pylon-to-orb direction, used for the
                // side-to-side wobble.
                Vec3 side = new Vec3(-(orbAt.f_82481_ - from.f_82481_), 0, orbAt.f_82479_ - from.f_82479_).m_82541_();
                for (int i = 0; i <= 16; i++) {
                    float u = i / 16f;
                    // A quadratic Bezier from the pylon through mid to the orb, sampled at 17
                    // points.
                    Vec3 b = from.m_82490_((1 - u) * (1 - u)).m_82549_(mid.m_82490_(2 * u * (1 - u))).m_82549_(orbAt.m_82490_(u * u));
                    // The sin(u * PI) factor is zero at both ends, so the wobble never moves a
                    // vein off its pylon or the orb. The k offset desynchronises the veins.
                    double wobble = Math.sin(u * 9 - t * 0.35 + k * 1.7) * 0.18 * Math.sin(u * Math.PI);
                    rib.add(b.m_82549_(side.m_82490_(wobble)).m_82520_(0, Math.cos(u * 7 + t * 0.25 + k) * 0.08 * Math.sin(u * Math.PI), 0));
                }
                float flick = 0.55f + 0.45f * Mth.m_14031_(t * 0.4f + k * 1.3f); // pulse = heartbeat of the ritual
                VfxRender.ribbon(smo, m, origin, rib, 0.22f + 0.10f * p, 0x030106, 0.85f, 0.6f);
                VfxRender.ribbon(vein, m, origin, rib, 0.06f + 0.04f * p, 0x9A3BFF, (0.4f + 0.5f * p) * flick, 0.5f);
                k++;
            }

            // past halfway, branching bolts crackle out from the orb's surface
            if (p > 0.5f) {
                // Seeded by the packed position and t / 2. The bolt layout stays identical across
                // frames for two ticks, then reshuffles. Different altars don't share a pattern.
                java.util.Random r = new java.util.Random(altar.m_121878_() * 31 + (long)(t / 2f));
                // From 1 bolt just past halfway up to 5 at p = 1. About 40% of them are skipped on
                // each draw.
                int bolts = 1 + (int)((p - 0.5f) * 8f);
                for (int i = 0; i < bolts; i++) {
                    if (r.nextFloat() > 0.6f) continue;
                    // Elevation runs from -0.56 to 0.84 radians, so the bolts lean upward more
                    // than down.
                    double a = r.nextDouble() * Math.PI * 2, el = (r.nextDouble() - 0.4) * 1.4;
                    Vec3 dir = new Vec3(Math.cos(a) * Math.cos(el), Math.sin(el), Math.sin(a) * Math.cos(el));
                    List<Vec3> bolt = new ArrayList<>();
                    // Bolts start inside the orb, at 0.8 of its size, so they seem to break out of
                    // its surface.
                    Vec3 cur = orbAt.m_82549_(dir.m_82490_(size * 0.8));
                    bolt.add(cur);
                    for (int s = 0; s < 6; s++) {
                        cur = cur.m_82549_(dir.m_82490_(0.22)).m_82520_((r.nextDouble() - 0.5) * 0.25, (r.nextDouble() - 0.5) * 0.25, (r.nextDouble() - 0.5) * 0.25);
                        bolt.add(cur);
                    }
                    VfxRender.ribbon(vein, m, origin, bolt, 0.07f, 0xD9A8FF, 0.9f, 0.8f);
                }
            }
        }

        private static void orb(MultiBufferSource buffers, Matrix4f m, Quaternionf cam,
                                Vec3 origin, Vec3 at, float size, float t, float glow) {
            // outer glow corona, two counter-rotating swirls, then a dark smoke core wrapped inside the light
            VfxRender.billboard(buffers.m_6299_(VfxTypes.glowMain(VfxRender.GLOW)), m, cam, origin, at, size * 2.2f, 0f, 0x7A2BD0, 0.5f * glow);
            var swirl = buffers.m_6299_(VfxTypes.glowMain(VfxRender.SWIRL));
            VfxRender.billboard(swirl, m, cam, origin, at, size * 1.5f, t * 0.3f, 0xB54DFF, 0.8f);
            VfxRender.billboard(swirl, m, cam, origin, at, size * 1.2f, -t * 0.45f, 0xE8A6FF, 0.3f);
            var dark = buffers.m_6299_(VfxTypes.softMain(VfxRender.SMOKE));
            VfxRender.billboard(dark, m, cam, origin, at, size * 1.05f, t * 0.2f, 0x050208, 0.95f);
            VfxRender.billboard(dark, m, cam, origin, at, size * 0.7f, -t * 0.3f, 0x000000, 1f);
        }

        /**
         * True so the effects, which reach well past the block, are not culled with it.
         */
        @Override public boolean m_5932_(ConvergenceCoreBlockEntity be) { return true; }
    }

    /** ══════════ THE SACRED DARKANA ALTAR ══════════ */
    public static class Altar implements BlockEntityRenderer<DarkanaAltarBlockEntity> {
        public Altar(BlockEntityRendererProvider.Context ctx) {}

        @Override
        public void m_6922_(DarkanaAltarBlockEntity altar, float partialTick, PoseStack pose,
                           MultiBufferSource buffers, int light, int overlay) {
            float t = altar.m_58904_().m_46467_() + partialTick;
            // the weapon itself floats on top, slowly spinning and tilted, rendered fully lit
            var wpn = altar.displayWeapon();
            if (!wpn.m_41619_()) {
                pose.m_85836_();
                pose.m_85837_(0.5, 1.45 + Mth.m_14031_(t * 0.06f) * 0.05, 0.5);
                pose.m_252781_(Axis.f_252436_.m_252977_(t * 0.8f));
                pose.m_252781_(Axis.f_252403_.m_252977_(-45f));
                // 15728880 is the packed maximum block and sky light.
                RenderUtil.floatingItem(pose, buffers, wpn, altar.m_58904_(), 0.9f, 0f, RenderUtil.FULL_BRIGHT);
                pose.m_85849_();
            }
            // the upgrade moment: a growing, fading flash above the altar
            float sinceFlash = t - altar.clientUpgradeFlash;
            // A 30-tick flash that grows from 1.0 to 4.0 while fading from fully opaque to clear.
            if (sinceFlash >= 0f && sinceFlash < 30f) {
                pose.m_85836_();
                pose.m_85837_(0.5, 1.3, 0.5);
                RenderUtil.billboard(pose, buffers, RenderUtil.GLOW_ORB, 1.0f + sinceFlash * 0.1f, 0xC04BFF, 1.0f - sinceFlash / 30f);
                pose.m_85849_();
            }
        }
    }

    /** ══════════ THE VEIL'S GAZE ON THE RIFT ══════════ */
    public static class Rift implements BlockEntityRenderer<VeilRiftBlockEntity> {
        public Rift(BlockEntityRendererProvider.Context ctx) {}

        @Override
        public void m_6922_(VeilRiftBlockEntity rift, float partialTick, PoseStack pose,
                           MultiBufferSource buffers, int light, int overlay) {
            float t = rift.m_58904_().m_46467_() + partialTick;
            // Remaps vigor so a rift at 0 still shows at 0.4 strength.
            float vigor = 0.4f + 0.6f * rift.vigor;  // near-death → barely breathing
            // 3 nested counter-rotating swirls facing the camera, bobbing above the block
            pose.m_85836_();
            pose.m_85837_(0.5, 0.75 + Mth.m_14031_(t * 0.05f) * 0.05, 0.5);
            // Turns the frame to the camera. Every swirl pushed inside inherits this and stays
            // facing the viewer.
            pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
            for (int i = 0; i < 3; i++) {
                pose.m_85836_();
                // Even and odd layers spin opposite ways. The i * 40 offset keeps them from lining
                // up.
                pose.m_252781_(Axis.f_252403_.m_252977_(t * (i % 2 == 0 ? 2.5f : -1.8f) + i * 40));
                RenderUtil.quad(pose, buffers.m_6299_(RenderType.m_110488_(RenderUtil.SWIRL)),
                        1.6f - i * 0.35f, i == 2 ? 0xE0B0FF : 0x9A3BFF, vigor * (0.9f - i * 0.2f));
                pose.m_85849_();
            }
            pose.m_85849_();
        }

        @Override public boolean m_5932_(VeilRiftBlockEntity be) { return true; }
    }

    /** ══════════ THE TROPHY PEDESTAL ══════════
     *  Exactly and only the armorHead bone of the heirloom's GeckoLib model
     *  (armor/<item>.geo.json) — no body, arms or fabric spill onto the pedestal.
     *  The helm is scaled down, turned to the block's facing and drawn by hand
     *  at its rest pose, bobbing gently with a soft glow above it.
     */
    public static class Trophy implements BlockEntityRenderer<TrophyBlockEntity> {
        // the heirloom this trophy displays (GeckoLib asset paths)
        private static final ResourceLocation MODEL = SolneVo.id("geo/item/armor/obscurancia.geo.json");
        private static final ResourceLocation TEXTURE = SolneVo.id("textures/item/armor/obscurancia.png");
        private static final double PEDESTAL_TOP = 0.5625;
        private static final float HELM_BOTTOM = 23.6f;  // y of the lowest helmet pixel, straight pose
        private static final float SCALE = 0.8f;          // trophies are the small cousins of the beings that wore them

        public Trophy(BlockEntityRendererProvider.Context ctx) {}

        @Override
        public void m_6922_(TrophyBlockEntity be, float partialTick, PoseStack pose,
                           MultiBufferSource buffers, int light, int overlay) {
            // Without a level the block model is drawn, and the helm still follows, with t
            // starting from 0.
            if (be.m_58904_() == null) {
                // no level (e.g. item preview): draw the base block itself
                Minecraft.m_91087_().m_91289_().renderSingleBlock(be.m_58900_(), pose,
                        buffers, light, overlay, ModelData.EMPTY, null);
            }

            BakedGeoModel baked = GeckoLibCache.getBakedModels().get(MODEL);
            var optHead = baked == null ? java.util.Optional.<GeoBone>empty() : baked.getBone("armorHead");
            // Both a missing baked model and a missing bone end here, before anything is pushed,
            // so the stack stays balanced.
            if (optHead.isEmpty()) return; // model or bone not loaded — nothing more to draw
            GeoBone head = optHead.get();

            // Taking game time modulo 24000 keeps t small enough for float sine inputs to stay
            // precise. The bob skips phase once per wrap.
            float t = (be.m_58904_() == null ? 0 : be.m_58904_().m_46467_() % 24000) + partialTick;

            pose.m_85836_();
            // The anchor is 0.06 above the pedestal top at 0.5625, and bobs by ±0.04.
            pose.m_85837_(0.5, 0.6225 + 0.04 * Mth.m_14031_(t * 0.05f), 0.5);
            // turn the helm to the block's facing
            pose.m_85836_();
            // Subtracting the facing's yaw from 180 turns the helm to look out of the block's
            // front.
            pose.m_252781_(Axis.f_252436_.m_252977_(180 - be.m_58900_().m_61143_(TrophyBlock.FACING).m_122435_()));
            // scale down, then drop the helm so its lowest pixel sits at the anchor
            pose.m_85841_(SCALE, SCALE, SCALE);
            // This comes after the scale, so the 23.6 / 16 = 1.475 drop is in model units and
            // becomes 1.18 blocks in the world.
            pose.m_252880_(0, -HELM_BOTTOM / 16f, 0);
            // Updates the texture's animation frame before it is bound for drawing.
            AnimatableTexture.setAndUpdate(TEXTURE);
            renderAtRest(pose, head, buffers.m_6299_(RenderType.m_110431_(TEXTURE)), light, overlay);
            pose.m_85849_();
            // hidden warmth behind the visor: soft violet trace, like a defeated predator's eye
            pose.m_85837_(0, 0.24, 0);
            RenderUtil.billboard(pose, buffers, RenderUtil.GLOW_ORB, 0.4f + 0.04f * Mth.m_14031_(t * 0.11f), 0xB54DFF, 0.7f);
            pose.m_85849_();
        }

        /**
         * The bone frozen at its initial snapshot (no frame sampling, so the
         * transform stack is always balanced even when a part ships without an
         * animation entry), drawn by hand with GeckoLib's rotation helpers.
         */
        private static void renderAtRest(PoseStack pose, GeoBone bone, VertexConsumer vc,
                                         int light, int overlay) {
            BoneSnapshot rest = bone.getInitialSnapshot();
            // Without a snapshot the bone's current rotation is used.
            float rx = rest != null ? rest.getRotX() : bone.getRotX();
            float ry = rest != null ? rest.getRotY() : bone.getRotY();
            float rz = rest != null ? rest.getRotZ() : bone.getRotZ();

            pose.m_85836_();
            // Rotates about the bone's pivot in Z, Y, X order, the same order as GeckoLib's
            // helpers. Zero angles are skipped.
            pose.m_252880_(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
            if (rz != 0) pose.m_252781_(Axis.f_252403_.m_252961_(rz));
            if (ry != 0) pose.m_252781_(Axis.f_252436_.m_252961_(ry));
            if (rx != 0) pose.m_252781_(Axis.f_252529_.m_252961_(rx));
            pose.m_252880_(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);

            for (GeoCube cube : bone.getCubes()) {
                pose.m_85836_();
                RenderUtils.translateToPivotPoint(pose, cube);
                RenderUtils.rotateMatrixAroundCube(pose, cube);
                RenderUtils.translateAwayFromPivotPoint(pose, cube);

                Matrix4f m = pose.m_85850_().m_252922_();
                Matrix3f n = pose.m_85850_().m_252943_();
                for (GeoQuad quad : cube.quads()) {
                    // Null quads are faces the cube does not have, and are skipped.
                    if (quad == null) continue;
                    Vector3f normal = n.transform(new Vector3f(quad.normal()));
                    // Corrects the normal of zero-thickness cubes so their faces light correctly
                    // from the visible side.
                    RenderUtils.fixInvertedFlatCube(cube, normal);
                    for (GeoVertex v : quad.vertices()) {
                        Vector4f pos = m.transform(new Vector4f(v.position().x(), v.position().y(), v.position().z(), 1));
                        // White with full alpha, so the texture alone sets the colour.
                        vc.m_5954_(pos.x(), pos.y(), pos.z(), 1, 1, 1, 1, v.texU(), v.texV(), overlay, light,
                                normal.x(), normal.y(), normal.z());
                    }
                }
                pose.m_85849_();
            }
            // Children are drawn before the pop, so they inherit this bone's pivot rotation.
            for (GeoBone child : bone.getChildBones()) renderAtRest(pose, child, vc, light, overlay);

            pose.m_85849_();
        }
    }
}
