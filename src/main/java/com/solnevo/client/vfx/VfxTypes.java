package com.solnevo.client.vfx;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Render types for the custom VFX layer, keyed by texture.
 */
public final class VfxTypes extends RenderType {

    // Memoized per texture: each texture gets (and caches) its own RenderType instance.
    private static final Function<ResourceLocation, RenderType> GLOW =
            Util.m_143827_(t -> make("solnevo_vfx_glow", t, true, true));
    /**
     * All textures share one name per variant; instances differ only in their texture state.
     */
    private static final Function<ResourceLocation, RenderType> SOFT =
            Util.m_143827_(t -> make("solnevo_vfx_soft", t, false, true));
    private static final Function<ResourceLocation, RenderType> GLOW_MAIN =
            Util.m_143827_(t -> make("solnevo_vfx_glow_main", t, true, false));
    private static final Function<ResourceLocation, RenderType> SOFT_MAIN =
            Util.m_143827_(t -> make("solnevo_vfx_soft_main", t, false, false));

    /**
     * additive picks the blend shard and disables sort-on-upload; particles adds the extra output
     * state that the Main variants omit.
     */
    private static RenderType make(String name, ResourceLocation texture, boolean additive, boolean particles) {
        CompositeState.CompositeStateBuilder state = CompositeState.m_110628_()
                .m_173292_(f_173101_)
                .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                .m_110685_(additive ? f_110136_ : f_110139_) // additive glow | translucent soft
                .m_110687_(f_110115_)
                .m_110661_(f_110110_)
                .m_110663_(f_110113_);
        if (particles) state.m_110675_(f_110126_);
        // Sorting is only on for translucent types: additive blending gives the same result in any
        // draw order, so sorting it would only cost time. 4096 is the buffer size passed to
        // RenderType.
        return m_173215_(name, DefaultVertexFormat.f_85818_, VertexFormat.Mode.QUADS,
                4096, false, !additive, state.m_110691_(false));
    }

    /** Additive blending: overlapping effects get brighter. */
    public static RenderType glow(ResourceLocation texture) { return GLOW.apply(texture); }

    /** Translucent blending, sorted on upload. */
    public static RenderType soft(ResourceLocation texture) { return SOFT.apply(texture); }

    /**
     * Same as {@link #glow}/{@link #soft} but without the particle-layer output state.
     */
    public static RenderType glowMain(ResourceLocation texture) { return GLOW_MAIN.apply(texture); }
    public static RenderType softMain(ResourceLocation texture) { return SOFT_MAIN.apply(texture); }

    private VfxTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufSize,
                     boolean affectedByCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufSize, affectedByCrumbling, sortOnUpload, setupState, clearState);
        throw new UnsupportedOperationException(); // subclass exists only to reach RenderType's protected members
    }
}
