/*
 * Draws a spreader block entity in layers through the block model renderer: the block's own model
 * tinted by tier (and, for the top tier, by heat stage or mana kind), an ornament model, a core
 * model that spins and bobs, and the inserted lens item. In a level these layers are first turned
 * to the interpolated aim and pushed back for a few ticks after a shot. The orb and its trail are
 * then drawn in the unrotated block space from SpreaderAura positions.
 */
package com.solnevo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.solnevo.SolneVo;
import com.solnevo.client.vfx.VfxRender;
import com.solnevo.client.vfx.VfxTypes;
import com.solnevo.mana.CorruptedSpreaderBlockEntity;
import com.solnevo.mana.ManaKind;
import com.solnevo.mana.SpreaderTier;
import com.solnevo.vfx.SpreaderAura;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Renders a spreader: a tier-tinted body, an ornament, a spinning core, the
 * inserted lens and, in a level, an orbiting orb with a fading trail.
 */
public class CorruptedSpreaderRenderer implements BlockEntityRenderer<CorruptedSpreaderBlockEntity> {
    /**
     * Builds the ornament model id from the lowercased tier name; GREATER, for example, gives
     * block/spreader_ornament_greater in the mod's namespace.
     */
    public static ResourceLocation ornament(SpreaderTier tier) {
        return SolneVo.id("block/spreader_ornament_" + name(tier));
    }

    /**
     * Same naming scheme as the ornament id, with the core prefix.
     */
    public static ResourceLocation core(SpreaderTier tier) {
        return SolneVo.id("block/spreader_core_" + name(tier));
    }

    /**
     * Only the UNLEASHED mana spreader has its own core model; every other tier and kind pair
     * falls back to the tier's core id.
     */
    public static ResourceLocation core(SpreaderTier tier, ManaKind kind) {
        if (tier == SpreaderTier.UNLEASHED && kind == ManaKind.MANA) {
            return SolneVo.id("block/spreader_core_unleashed_mana");
        }
        return core(tier);
    }

    /**
     * Locale.ROOT keeps the lowercasing independent of the user's locale, so an id such as
     * unleashed stays plain ASCII under a Turkish locale.
     */
    private static String name(SpreaderTier tier) {
        return tier.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Packed light value with block and sky light both at their maximum, so anything drawn with it
     * ignores world lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    public CorruptedSpreaderRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    /**
     * Everything except the lens and the orb effects goes into one buffer taken from Sheets; the
     * lens uses the item renderer and the orb effects request their own render types.
     */
    @Override
    public void m_6922_(CorruptedSpreaderBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a level (e.g. item rendering) draw fullbright and skip the
        // aim transform and the orb.
        boolean inWorld = be.m_58904_() != null;
        // This clock drives the spin, bob, hue and orb motion, and it is compared against
        // lastFireClient, so both must be in the same units.
        double time = RenderUtil.time(be.m_58904_(), partialTick);
        SpreaderTier tier = be.tier();
        int drawLight = inWorld ? light : FULL_BRIGHT;
        BlockState state = be.m_58900_();
        ModelBlockRenderer blocks = mc.m_91289_().m_110937_();
        VertexConsumer vc = buffers.m_6299_(Sheets.m_110790_());

        float[] tint = bodyTint(be, time);

        // The outer pose level opened here wraps body, ornament, core and lens so they all share
        // the aim and recoil transform. The core and the lens open their own inner levels, so the
        // spin and the lens scale don't leak into each other.
        pose.m_85836_();
        if (inWorld) {
            // Interpolate the aim: yaw with wrap-around, pitch linearly.
            float yaw = Mth.m_14189_(partialTick, be.prevRenderYaw, be.renderYaw);
            float pitch = Mth.m_14179_(partialTick, be.prevRenderPitch, be.renderPitch);
            // The rotations pivot on the block centre: translate to the centre, rotate, then
            // translate back by the same half block further down. The 180-degree offset is added
            // to the interpolated yaw before the first turn.
            pose.m_85837_(0.5D, 0.5D, 0.5D);
            pose.m_252781_(Axis.f_252436_.m_252977_(yaw + 180.0F));
            pose.m_252781_(Axis.f_252529_.m_252977_(pitch));

            // Recoil kick for a few ticks after each shot.
            double since = time - be.lastFireClient;
            // The recoil moves along the aimed z axis by (6 - since) * 0.012 blocks and fades
            // linearly to zero over 6 time units: 0.072 right after a shot, 0.036 three units
            // later. It is applied before the translate back, so it moves the whole rotated model.
            if (since < 6.0D) {
                pose.m_85837_(0.0D, 0.0D, (6.0D - since) * 0.012D);
            }
            pose.m_85837_(-0.5D, -0.5D, -0.5D);
        }
        blocks.m_111067_(pose.m_85850_(), vc, state, mc.m_91289_().m_110910_(state),
                tint[0], tint[1], tint[2], drawLight, overlay);

        // Ornament: green for the unleashed mana spreader, otherwise untinted.
        float[] ornamentTint = tier == SpreaderTier.UNLEASHED && be.kind() == ManaKind.MANA
                ? new float[] {0.40F, 1.0F, 0.38F}
                : new float[] {1.0F, 1.0F, 1.0F};
        blocks.m_111067_(pose.m_85850_(), vc, state, model(ornament(tier)), ornamentTint[0], ornamentTint[1],
                ornamentTint[2], drawLight, overlay);

        // Core: spins and bobs, drawn fullbright.
        pose.m_85836_();
        pose.m_85837_(0.5D, 0.5D, 0.5D);
        // Taking time % 360 keeps the angle small; the core turns one degree per time unit about
        // the vertical axis of the already aimed frame.
        pose.m_252781_(Axis.f_252436_.m_252977_((float) (time % 360.0D)));
        // The bob is folded into the translate back: ±0.05 blocks with a period of 40π, about 126
        // time units.
        pose.m_85837_(-0.5D, -0.5D + Math.sin(time / 20.0D) * 0.05D, -0.5D);
        float[] coreTint = coreTint(be);
        // The core is drawn fullbright even in a level, unlike the body and ornament, which use
        // the world light there.
        blocks.m_111067_(pose.m_85850_(), vc, state, model(core(tier, be.kind())), coreTint[0], coreTint[1],
                coreTint[2], FULL_BRIGHT, overlay);
        pose.m_85849_();

        // The inserted lens.
        ItemStack lens = be.getLens();
        // Empty stacks are skipped. A lens is centred on the z = 0 face of the aimed block, at
        // half size, fullbright.
        if (!lens.m_41619_()) {
            pose.m_85836_();
            pose.m_85837_(0.5D, 0.5D, 0.0D);
            pose.m_85841_(0.5F, 0.5F, 0.5F);
            mc.m_91291_().m_269128_(lens, ItemDisplayContext.NONE, FULL_BRIGHT, overlay,
                    pose, buffers, be.m_58904_(), 0);
            pose.m_85849_();
        }
        pose.m_85849_();

        // Orbiting orb, only in a level.
        if (inWorld) {
            // Drawn after the outer pose level closes, so the orb ignores the aim and recoil
            // transforms.
            renderOrb(be, tier, time, pose, buffers);
        }
    }

    private static BakedModel model(ResourceLocation id) {
        return Minecraft.m_91087_().m_91304_().getModel(id);
    }

    /**
     * These switch expressions have no default, so every SpreaderTier constant needs a case; the
     * same holds in coreTint. Any heatStage value other than 1 to 3 falls through to the idle
     * colour.
     */
    private static float[] bodyTint(CorruptedSpreaderBlockEntity be, double time) {
        return switch (be.tier()) {
            case BASIC -> new float[] {1.0F, 1.0F, 1.0F};
            case CORRUPTED -> new float[] {0.50F, 0.33F, 0.82F};
            case GREATER -> new float[] {0.72F, 0.34F, 0.86F};
            case UNLEASHED -> switch (be.heatStage()) {
                case 1 -> new float[] {0.98F, 0.58F, 0.34F};
                case 2 -> new float[] {0.98F, 0.28F, 0.22F};
                case 3 -> new float[] {0.36F, 0.33F, 0.36F};
                default -> {
                    if (be.kind() == ManaKind.MANA) {
                        yield new float[] {0.42F, 0.78F, 1.0F};
                    }
                    // Slow hue oscillation.
                    float hue = (float) (0.76D + 0.05D * Math.sin(time / 40.0D));
                    int rgb = Mth.m_14169_(hue, 0.55F, 0.85F);
                    yield new float[] {((rgb >> 16) & 0xFF) / 255.0F, ((rgb >> 8) & 0xFF) / 255.0F,
                            (rgb & 0xFF) / 255.0F};
                }
            };
        };
    }

    /**
     * Only the UNLEASHED mana combination is left untinted; all four tiers otherwise share one
     * tint.
     */
    private static float[] coreTint(CorruptedSpreaderBlockEntity be) {
        if (be.tier() == SpreaderTier.UNLEASHED && be.kind() == ManaKind.MANA) {
            return new float[] {1.0F, 1.0F, 1.0F};
        }
        return switch (be.tier()) {
            case BASIC, CORRUPTED, GREATER, UNLEASHED -> new float[] {0.78F, 0.45F, 1.0F};
        };
    }

    private static void renderOrb(CorruptedSpreaderBlockEntity be, SpreaderTier tier, double time,
                                  PoseStack pose, MultiBufferSource buffers) {
        // Trail points are the block corner plus SpreaderAura offsets. The matrix is the caller's,
        // because all pose levels of the main render are closed by now.
        Vec3 origin = Vec3.m_82528_(be.m_58899_());
        Matrix4f m = pose.m_85850_().m_252922_();
        Quaternionf cam = Minecraft.m_91087_().f_91063_.m_109153_().m_253121_();
        // Brighter for a while after a shot.
        boolean busy = time - be.lastFireClient < 30.0D;
        boolean manaOrb = tier == SpreaderTier.UNLEASHED && be.kind() == ManaKind.MANA;
        // The mana orb has its own colour; after that GREATER and UNLEASHED each get one, and
        // BASIC and CORRUPTED share the last.
        int aura = manaOrb ? 0x3DCC4A : tier == SpreaderTier.GREATER ? 0xC03CC0
                : tier == SpreaderTier.UNLEASHED ? 0x8F3BFF : 0x8A3BEF;

        List<Vec3> trail = new ArrayList<>();
        // Sixteen samples of the orb path, 1.1 time units apart, cover the last 16.5 units. Index
        // 0 is the current position and becomes the head.
        for (int k = 0; k < 16; k++) {
            trail.add(origin.m_82549_(SpreaderAura.orb(tier, time - k * 1.1D)));
        }
        Vec3 head = trail.get(0);

        // Soft smoke body + bright filament, both fading tail-ward.
        VfxRender.fadingRibbon(buffers.m_6299_(VfxTypes.softMain(VfxRender.SMOKE)), m, origin, trail, 0.30F, manaOrb ? 0x1E6B28 : 0x05020A,
                manaOrb ? 0.55F : 0.80F, 0.0F, 0.05F);
        VfxRender.fadingRibbon(buffers.m_6299_(VfxTypes.glowMain(VfxRender.BEAM)), m, origin, trail,
                0.09F, aura, busy ? 0.80F : 0.50F, 0.0F, 0.01F);

        // Head glow plus two counter-rotating inner layers.
        VfxRender.billboard(buffers.m_6299_(VfxTypes.glowMain(VfxRender.GLOW)), m, cam, origin, head,
                0.34F, 0.0F, aura, busy ? 0.75F : 0.50F);
        // The inner layers turn at 0.12 and -0.17 per time unit, so their pattern keeps shifting.
        // The mana orb gets green glow layers and other orbs get dark smoke layers; each pair
        // reuses one buffer because both calls share a render type.
        if (manaOrb) {
            VertexConsumer glow = buffers.m_6299_(VfxTypes.glowMain(VfxRender.GLOW));
            VfxRender.billboard(glow, m, cam, origin, head, 0.22F, (float) (time * 0.12D),
                    0x6AE06A, busy ? 0.95F : 0.80F);
            VfxRender.billboard(glow, m, cam, origin, head, 0.14F, (float) (-time * 0.17D),
                    0xC8FFC8, 1.0F);
        } else {
            VertexConsumer smoke = buffers.m_6299_(VfxTypes.softMain(VfxRender.SMOKE));
            VfxRender.billboard(smoke, m, cam, origin, head, 0.20F, (float) (time * 0.12D),
                    0x040108, 0.95F);
            VfxRender.billboard(smoke, m, cam, origin, head, 0.13F, (float) (-time * 0.17D),
                    0x000000, 1.0F);
        }
    }

    /**
     * Returns true for every spreader without looking at the block entity.
     */
    @Override
    public boolean m_5932_(CorruptedSpreaderBlockEntity be) {
        return true;
    }
}
