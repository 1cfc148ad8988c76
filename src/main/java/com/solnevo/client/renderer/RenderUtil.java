package com.solnevo.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;
import com.solnevo.SolneVo;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Small helpers shared by the render layers. Quads are drawn at the fixed {@link #FULL_BRIGHT}
 * lighting so they look the same regardless of their surroundings.
 */
public final class RenderUtil {
    /** Textures live under {@code resources/assets/solnevo/textures/misc/}. */
    public static final ResourceLocation GLOW_ORB = SolneVo.id("textures/misc/glow_orb.png");
    public static final ResourceLocation WHITE = SolneVo.id("textures/misc/white.png");
    public static final ResourceLocation SWIRL = SolneVo.id("textures/misc/rift_swirl.png");
    public static final ResourceLocation SHIELD = SolneVo.id("textures/misc/shield_ring.png");
    public static final ResourceLocation DARK_HALO = SolneVo.id("textures/misc/dark_halo.png");

    /** Packed light value that makes a quad render at full brightness regardless of surroundings. */
    public static final int FULL_BRIGHT = 0xF000F0;

    /** Unculled "smoke" render type for the given texture, without lightmap. Cached by texture. */
    public static RenderType smoke(ResourceLocation tex) {
        return Types.SMOKE.apply(tex);
    }

    /**
     * Extends RenderType only so the inherited shard fields and factory can be named unqualified;
     * the private constructor is never called.
     */
    private static final class Types extends RenderType {
        static final java.util.function.Function<ResourceLocation, RenderType> SMOKE =
                Util.m_143827_(tex -> m_173215_("solnevo_smoke", DefaultVertexFormat.f_85812_,
                        VertexFormat.Mode.QUADS, 256, false, true,
                        RenderType.CompositeState.m_110628_()
                                .m_173292_(f_234323_)
                                .m_173290_(new RenderStateShard.TextureStateShard(tex, false, false))
                                .m_110685_(f_110139_)
                                .m_110661_(f_110110_)
                                .m_110687_(f_110115_)
                                .m_110677_(f_110154_)
                                .m_110691_(false)));

        /**
         * Present only because the superclass requires a constructor; nothing creates a Types.
         */
        private Types(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        }
    }

    /**
     * Draw a single camera-facing quad of the given {@code size}, coloured {@code rgb}
     * with {@code alpha}, using {@code tex}. The caller is expected to already be translated to the
     * target position in {@code m}.
     */
    public static void billboard(PoseStack m, MultiBufferSource buffers, ResourceLocation tex, float size,
                                 int rgb, float alpha) {
        m.m_85836_();
        // Rotate by the camera orientation so the quad always faces the viewer.
        m.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110488_(tex));
        quad(m, vc, size, rgb, alpha);
        m.m_85849_();
    }

    /** Emit one textured quad in the XY plane at z=0, centred on the origin, colour scaled by alpha. */
    public static void quad(PoseStack m, VertexConsumer vc, float size, int rgb, float alpha) {
        Matrix4f pose = m.m_85850_().m_252922_();
        Matrix3f normal = m.m_85850_().m_252943_();
        // Half the edge: corners sit at ±h, so size is the full edge length, e.g. size 2 gives
        // corners at ±1.
        float h = size / 2f;
        // Alpha is folded into the colour channels; the vertex alpha stays fully opaque.
        alpha = Math.max(0f, Math.min(1f, alpha));
        // Worked example: rgb 0xFF8000 at alpha 0.5 gives r=127, g=64, b=0; the casts truncate,
        // and alpha 0 yields black.
        int a = 255, r = (int) (((rgb >> 16) & 0xFF) * alpha), g = (int) (((rgb >> 8) & 0xFF) * alpha),
                b = (int) ((rgb & 0xFF) * alpha);
        // Four vertices per call. U runs 1 to 0 as x goes from -h to h, and V runs 1 to 0 as y
        // goes from -h to h, so positions and UVs must change together. The normal always points
        // along -Z.
        vc.m_252986_(pose, -h, -h, 0).m_6122_(r, g, b, a).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(pose, -h, h, 0).m_6122_(r, g, b, a).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(pose, h, h, 0).m_6122_(r, g, b, a).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(pose, h, -h, 0).m_6122_(r, g, b, a).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 0, -1).m_5752_();
    }

    /**
     * Game-tick time for animating effects, with partial-tick smoothing. Falls back to the client
     * level, and to wall-clock time when there is no level.
     */
    public static double time(@org.jetbrains.annotations.Nullable Level level, float partialTick) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        // With no level given, the client's own partial tick replaces the argument, so the passed
        // value is ignored.
        if (level == null) { level = mc.f_91073_; partialTick = mc.m_91296_(); }
        // The fallback ticks at 20 per second (1000 ms gives 20.0) but counts from a different
        // base than level time, so animations jump when a level appears or goes away.
        return level == null ? System.currentTimeMillis() / 50.0 : (double) level.m_46467_() + partialTick;
    }

    /** Variant of {@link #quad} for plain translucent render types — alpha in the vertex colour. */
    public static void quadTranslucent(PoseStack m, VertexConsumer vc, float size, int rgb, float alpha) {
        Matrix4f pose = m.m_85850_().m_252922_();
        Matrix3f normal = m.m_85850_().m_252943_();
        float h = size / 2f;
        // Colour passes through unscaled; alpha is clamped to 0..1 and truncated to 0..255, e.g.
        // 0.5 gives 127.
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF, a = (int) (Math.max(0f, Math.min(1f, alpha)) * 255);
        // Same corner order and UV mapping as quad.
        vc.m_252986_(pose, -h, -h, 0).m_6122_(r, g, b, a).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(pose, -h, h, 0).m_6122_(r, g, b, a).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(pose, h, h, 0).m_6122_(r, g, b, a).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 0, -1).m_5752_();
        vc.m_252986_(pose, h, -h, 0).m_6122_(r, g, b, a).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT).m_252939_(normal, 0, 0, -1).m_5752_();
    }

    /**
     * A spinning {@link ItemStack} rendered with the game's item renderer in the ground display
     * context at the passed-in light. Translate to the target position before calling.
     */
    public static void floatingItem(PoseStack m, MultiBufferSource buffers, ItemStack stack,
                                    net.minecraft.world.level.Level level, float scale, float spinDeg, int light) {
        // An empty stack draws nothing and leaves the pose untouched.
        if (stack.m_41619_()) return;
        m.m_85836_();
        m.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_(spinDeg));
        m.m_85841_(scale, scale, scale);
        net.minecraft.client.Minecraft.m_91087_().m_91291_()
                .m_269128_(stack, ItemDisplayContext.GROUND, light, OverlayTexture.f_118083_, m, buffers, level, 0);
        m.m_85849_();
    }

    /**
     * Static helpers only.
     */
    private RenderUtil() {}
}
