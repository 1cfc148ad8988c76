// Stand-in for Minecraft's RenderType: only what solnevo calls, not the real game.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** A named draw setup: a set of state shards (the vertex format and mode make no difference here). */
public abstract class RenderType extends RenderStateShard {
  /**
   * Buffer size, crumbling and sort-on-upload are dropped too; Minecraft uses them to size and
   * sort the type's buffers.
   */
  public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
      boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
    super(name, setup, clear);
  }

  /** create: a render type from a composite state. */
  public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
      boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
    return new CompositeRenderType(name, format, mode, state);
  }

  private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();

  private static RenderType textured(String kind, ResourceLocation texture, boolean cull) {
    // Every kind gets the same shards, with no shader and differing only in cull; Minecraft gives
    // each kind its own shader, and for example draws cutout without blending and eyes with
    // additive blending and no lightmap.
    return CACHE.computeIfAbsent(kind + ":" + texture, k -> m_173215_(kind, DefaultVertexFormat.f_85812_,
        VertexFormat.Mode.QUADS, 256, true, true, CompositeState.m_110628_()
            .m_173290_(new TextureStateShard(texture, false, false))
            .m_110685_(f_110139_)
            .m_110661_(cull ? f_110158_ : f_110110_)
            .m_110671_(f_110152_)
            .m_110677_(f_110154_)
            .m_110691_(true)));
  }


  public static RenderType m_110458_(ResourceLocation texture) {
    return textured("entity_cutout_no_cull", texture, false);
  }

  public static RenderType m_110473_(ResourceLocation texture) {
    return textured("entity_translucent", texture, false);
  }

  public static RenderType m_110431_(ResourceLocation texture) {
    return textured("entity_translucent_cull", texture, true);
  }

  /** eyes / emissive glow */
  public static RenderType m_110488_(ResourceLocation texture) {
    return textured("eyes", texture, false);
  }

  public static RenderType m_234338_(ResourceLocation texture) {
    return textured("entity_translucent_emissive", texture, false);
  }





  private static final class CompositeRenderType extends RenderType {
    CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, CompositeState state) {
      super(name, format, mode, 0, false, false, () -> state.shards.forEach(RenderStateShard::m_110185_),
          () -> state.shards.forEach(RenderStateShard::m_110188_));
    }
  }

  /** The shards of a composite render type. */
  public static final class CompositeState {
    final List<RenderStateShard> shards;

    private CompositeState(List<RenderStateShard> shards) {
      this.shards = shards;
    }

    public static CompositeStateBuilder m_110628_() {
      return new CompositeStateBuilder();
    }

    /** Collects shards; one per kind, the last set wins. */
    public static final class CompositeStateBuilder {
      private final Map<String, RenderStateShard> shards = new LinkedHashMap<>();

      private CompositeStateBuilder put(String kind, RenderStateShard shard) {
        shards.put(kind, shard);
        return this;
      }

      public CompositeStateBuilder m_173290_(RenderStateShard shard) {
        return put("texture", shard);
      }

      public CompositeStateBuilder m_173292_(RenderStateShard shard) {
        return put("shader", shard);
      }

      public CompositeStateBuilder m_110685_(RenderStateShard shard) {
        return put("transparency", shard);
      }

      public CompositeStateBuilder m_110663_(RenderStateShard shard) {
        return put("depth", shard);
      }

      public CompositeStateBuilder m_110661_(RenderStateShard shard) {
        return put("cull", shard);
      }

      public CompositeStateBuilder m_110671_(RenderStateShard shard) {
        return put("lightmap", shard);
      }

      public CompositeStateBuilder m_110677_(RenderStateShard shard) {
        return put("overlay", shard);
      }

      public CompositeStateBuilder m_110669_(RenderStateShard shard) {
        return put("layering", shard);
      }

      public CompositeStateBuilder m_110675_(RenderStateShard shard) {
        return put("output", shard);
      }

      public CompositeStateBuilder m_110687_(RenderStateShard shard) {
        return put("write_mask", shard);
      }

      /**
       * The outline flag is ignored; in Minecraft it decides whether the type gets an outline
       * variant.
       */
      public CompositeState m_110691_(boolean outline) {
        return new CompositeState(new ArrayList<>(shards.values()));
      }
    }
  }
}
