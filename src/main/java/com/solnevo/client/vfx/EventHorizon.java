package com.solnevo.client.vfx;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * EVENT HORIZON — a vortex drawn over a struck attacker's body for a short
 * time after the hit.
 *
 * The body is drawn again with the horizon render type, and each vertex's
 * color carries the effect's progress and the vertex's position relative to
 * the contact point, for the shader to read.
 */
@Mod.EventBusSubscriber(modid = "solnevo", value = Dist.CLIENT)
public final class EventHorizon {

    private static final float RANGE = 2.0f;

    /** Ticks the vortex lasts. */
    private static final int TICKS = 16;

    /**
     * The horizon shader, set elsewhere; the layer draws nothing while it is
     * null.
     */
    public static ShaderInstance shader;

    /**
     * Keyed by entity id. Entries leave only when they expire in onTick or on logout, so a
     * despawned attacker's mark lingers until its time is up.
     */
    private static final Int2ObjectMap<Mark> STRUCK = new Int2ObjectOpenHashMap<>();

    /**
     * Renderers that already carry the layer. A weak set, so a discarded
     * renderer can still be collected.
     */
    private static final Set<LivingEntityRenderer<?, ?>> WITH_LAYER =
            Collections.newSetFromMap(new WeakHashMap<>());

    private EventHorizon() {}

    /**
     * Open the wound. One mark per attacker — a new hit replaces the old one.
     *
     * @param wearerId entity the contact point faces toward
     * @param attackerId the engulfed entity
     */
    public static void play(int wearerId, int attackerId) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // Only a living attacker gets a mark.
        if (!(level.m_6815_(attackerId) instanceof LivingEntity attacker)) return;

        // The contact faces the wearer; without the wearer at hand, fall back
        // to the attacker's look direction.
        Entity wearer = level.m_6815_(wearerId);
        // Points from the attacker toward the wearer; only its horizontal part is used in Mark.
        Vec3 side = wearer != null
                ? wearer.m_20182_().m_82546_(attacker.m_20182_())
                : attacker.m_20154_();
        // Height 0.50 puts the contact at mid-body. The start is in level game time, the same
        // clock onTick and progress() read.
        STRUCK.put(attackerId, new Mark(attacker, side, 0.50f, level.m_46467_(), TICKS));
    }

    /**
     * Lowest priority, so this runs after listeners of higher priority on the same event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLiving(RenderLivingEvent.Pre<?, ?> event) {
        // Capture the inverse of the body's current pose, so the layer can
        // bring vertices back into the body's frame. Inverted once here,
        // not per vertex.
        Mark mark = STRUCK.get(event.getEntity().m_19879_());
        if (mark == null) return;
        // Stored on the mark, so the layer uses whichever pose was captured last before it draws.
        mark.toBody.set(event.getPoseStack().m_85850_().m_252922_()).invert();
        LivingEntityRenderer renderer = event.getRenderer();
        // add() is true only the first time, so each renderer gets exactly one layer, and only
        // once one of its entities is struck.
        if (WITH_LAYER.add(renderer)) renderer.m_115326_(new BodyLayer<>(renderer));
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent event) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Only in the END phase, so expiry runs once per tick.
        if (event.phase != TickEvent.Phase.END || level == null) return;
        long now = level.m_46467_();
        // With start 100 and 16 ticks, the mark is removed at tick 116, when progress reaches 1.
        STRUCK.values().removeIf(m -> now >= m.start + m.ticks);
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Entity ids belong to one connection; without this, a mark could fall on an unrelated
        // entity in the next world.
        STRUCK.clear();
    }

    /** One wound: where it opened, in the body's own frame, and how it is scaled. */
    private static final class Mark {
        final long start;
        final int ticks;
        /** The contact point in body space. */
        final Vector3f contact;
        /** Size factor the vertex offsets are divided by. */
        final float scale;
        /** Inverse of the body's pose, captured each frame in {@link EventHorizon#onRenderLiving}. */
        final Matrix4f toBody = new Matrix4f();

        Mark(Entity e, Vec3 side, float height, long start, int ticks) {
            this.start = start;
            this.ticks = ticks;

            // The point on the body's edge facing the given side, at the
            // given fraction of its height.
            Vec3 out = new Vec3(side.f_82479_, 0, side.f_82481_);
            // Uses only the horizontal direction. A near-zero vector, such as a wearer straight
            // above, falls back to +Z.
            out = out.m_82556_() < 1.0e-6 ? new Vec3(0, 0, 1) : out.m_82541_();
            // Half the width: for a 0.6-wide, 1.8-tall body the contact is 0.3 out and 0.9 up.
            float r = e.m_20205_() * 0.5f;
            this.contact = new Vector3f(
                    (float) out.f_82479_ * r, e.m_20206_() * height, (float) out.f_82481_ * r);

            // Scales with the body's size relative to a 1.8-block player,
            // kept within 0.5 to 4.
            this.scale = Mth.m_14036_(
                    Math.max(e.m_20205_(), e.m_20206_()) / 1.8f, 0.5f, 4f);
        }

        float progress(float partialTick) {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            if (level == null) return -1f;
            // Runs from 0 to 1 over the mark's ticks: 8 ticks in plus 0.5 partial over 16 gives
            // about 0.53. Returns -1 without a level, which the layer treats as nothing to draw.
            return ((level.m_46467_() - start) + partialTick) / ticks;
        }
    }

    /**
     * Draws the body's model a second time with the horizon render type,
     * passing every vertex through {@link Params}.
     */
    private static final class BodyLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
        BodyLayer(RenderLayerParent<T, M> parent) { super(parent); }

        @Override
        public void m_6494_(PoseStack poses, MultiBufferSource buffers, int light,
                            T entity, float swing, float speed, float partialTick,
                            float age, float yaw, float pitch) {
            Mark mark = STRUCK.get(entity.m_19879_());
            // -1 also when m_20145_ holds for the entity, so it gets no overlay then.
            float progress = mark == null || entity.m_20145_() ? -1f : mark.progress(partialTick);
            // Nothing to draw when unmarked, finished, or without a shader.
            if (progress < 0f || progress >= 1f || shader == null) return;

            // The horizon type over the mob's own texture.
            RenderType type = Types.HORIZON.apply(m_117347_(entity));

            // Full brightness, whatever the light where the mob stands.
            m_117386_().m_7695_(poses,
                    new Params(buffers.m_6299_(type), mark, progress),
                    15728880, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        }
    }

    /**
     * Passes vertices through to the real buffer, replacing their color with
     * the effect's progress and the vertex's offset from the contact point,
     * each packed into one color channel.
     */
    private static final class Params implements VertexConsumer {
        private final VertexConsumer out;
        private final Mark mark;
        private final float progress;
        private final Vector3f c = new Vector3f();

        Params(VertexConsumer out, Mark mark, float progress) {
            this.out = out;
            this.mark = mark;
            // Packed once per layer call; every vertex of this draw carries the same progress.
            this.progress = pack(progress);
        }

        /**
         * The net effect is offset / (4 × scale) + 0.5. The contact maps to 0.5, and a point 2 ×
         * scale away maps to 1.0. Farther vertices leave 0..1 and are clamped by pack().
         */
        private void at(float x, float y, float z) {
            // Into the unit cube the shader reads: centred on the contact
            // point, divided by twice the mark's scale, halved, then
            // recentred on 0.5.
            mark.toBody.transformPosition(x, y, z, c)
                    .sub(mark.contact)
                    .div(mark.scale * RANGE)
                    .mul(0.5f)
                    .add(0.5f, 0.5f, 0.5f);
        }

        /**
         * Clamps to 0..1, snaps to one of 256 levels, then adds half a level. For 0.5, 127.5
         * rounds to 128, giving 128.5/255. An input of 1 gives 255.5/255, just over 1.
         */
        private static float pack(float v) {
            return (Math.round(Mth.m_14036_(v, 0f, 1f) * 255f) + 0.5f) / 255f;
        }

        @Override
        public void m_5954_(float x, float y, float z, float r, float g, float b, float a,
                            float u, float v, int overlay, int light, float nx, float ny, float nz) {
            at(x, y, z);
            // Red carries progress and green, blue and alpha carry the x, y, z offsets. The
            // incoming color is dropped.
            out.m_5954_(x, y, z, progress, pack(c.x), pack(c.y), pack(c.z),
                    u, v, overlay, light, nx, ny, nz);
        }

        // The step-by-step vertex calls, for callers that do not use the
        // packed one.
        @Override public VertexConsumer m_5483_(double x, double y, double z) {
            at((float) x, (float) y, (float) z); out.m_5483_(x, y, z); return this;
        }
        /**
         * Writes the offsets from the last position call, so position must come before color for
         * each vertex.
         */
        @Override public VertexConsumer m_6122_(int r, int g, int b, int a) {
            out.m_85950_(progress, pack(c.x), pack(c.y), pack(c.z)); return this;
        }
        /**
         * Left empty: a vertex's color only ever comes from the packed values.
         */
        @Override public void m_7404_(int r, int g, int b, int a) {}
        @Override public VertexConsumer m_7421_(float u, float v) { out.m_7421_(u, v); return this; }
        @Override public VertexConsumer m_7122_(int u, int v) { out.m_7122_(u, v); return this; }
        @Override public VertexConsumer m_7120_(int u, int v) { out.m_7120_(u, v); return this; }
        @Override public VertexConsumer m_5601_(float x, float y, float z) { out.m_5601_(x, y, z); return this; }
        @Override public void m_5752_() { out.m_5752_(); }
        @Override public void m_141991_() {}
    }

    /**
     * The render type: premultiplied-alpha blending, no culling, color
     * written but not depth, and view-offset layering so it sits on the body.
     */
    private static final class Types extends RenderType {
        /**
         * Source ONE with ONE_MINUS_SRC_ALPHA for both color and alpha, so the shader's color must
         * already be scaled by its alpha. Clearing restores the default blend.
         */
        private static final TransparencyStateShard PREMULTIPLIED =
                new TransparencyStateShard("solnevo_premultiplied",
                        () -> {
                            RenderSystem.enableBlend();
                            RenderSystem.blendFuncSeparate(
                                    GlStateManager.SourceFactor.ONE,
                                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                                    GlStateManager.SourceFactor.ONE,
                                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
                        },
                        () -> {
                            RenderSystem.disableBlend();
                            RenderSystem.defaultBlendFunc();
                        });

        /**
         * The shader supplier reads EventHorizon.shader each time the state is set up, so a shader
         * assigned after this type is built is still used.
         */
        static final Function<ResourceLocation, RenderType> HORIZON =
                Util.m_143827_(texture -> RenderType.m_173215_(
                        "solnevo_event_horizon",
                        DefaultVertexFormat.f_85812_,
                        VertexFormat.Mode.QUADS,
                        256,
                        false,
                        false,
                        RenderType.CompositeState.m_110628_()
                                .m_173292_(new RenderStateShard.ShaderStateShard(() -> EventHorizon.shader))
                                .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                                .m_110685_(PREMULTIPLIED)
                                .m_110661_(f_110110_)
                                .m_110687_(f_110115_)
                                .m_110669_(f_110119_)
                                .m_110691_(false)));

        private Types(String s, VertexFormat f, VertexFormat.Mode m, int b, boolean cr, boolean cp,
                      Runnable setup, Runnable clear) {
            super(s, f, m, b, cr, cp, setup, clear);
            // Types only reaches RenderType's protected members. The constructor is private and
            // throws, so no instance is ever made.
            throw new UnsupportedOperationException();
        }
    }
}
