// Stand-in for Minecraft's RenderStateShard: only what solnevo calls, not the real game.
package net.minecraft.client.renderer;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A named piece of render state with setup/clear actions (which do nothing without a GPU). */
public abstract class RenderStateShard {
  private static final Runnable NOOP = () -> { };

  private final String name;
  private final Runnable setup;
  private final Runnable clear;

  public RenderStateShard(String name, Runnable setup, Runnable clear) {
    this.name = name;
    this.setup = setup;
    this.clear = clear;
  }

  public void m_110185_() {
    setup.run();
  }

  public void m_110188_() {
    clear.run();
  }

  @Override
  public String toString() {
    return name;
  }

  /** Blending. */
  public static class TransparencyStateShard extends RenderStateShard {
    public TransparencyStateShard(String name, Runnable setup, Runnable clear) {
      super(name, setup, clear);
    }
  }

  /** A shader: setting the state up asks the supplier for it. */
  public static class ShaderStateShard extends RenderStateShard {
    public ShaderStateShard(Supplier<ShaderInstance> shader) {
      super("shader", shader::get, NOOP);
    }
  }

  /** One texture (blur and mipmap make no difference here). */
  public static class TextureStateShard extends RenderStateShard {
    public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
      // Minecraft's setup binds this texture with the blur and mipmap settings; here setup and
      // clear do nothing.
      super("texture " + texture, NOOP, NOOP);
    }
  }

  private static RenderStateShard named(String name) {
    return new RenderStateShard(name, NOOP, NOOP) { };
  }

  /** shader: position color tex lightmap */
  protected static final ShaderStateShard f_173101_ = new ShaderStateShard(GameRenderer::m_172835_);
  /** shader: entity translucent emissive */
  protected static final ShaderStateShard f_234323_ = new ShaderStateShard(GameRenderer::m_172835_);
  /**
   * These named shards set no state; Minecraft's change blending, culling, depth, write mask,
   * layering and targets.
   */
  protected static final RenderStateShard f_110136_ = named("additive_transparency");
  protected static final RenderStateShard f_110139_ = named("translucent_transparency");
  /** the block sheet */
  protected static final RenderStateShard f_110145_ =
      new TextureStateShard(new ResourceLocation("minecraft", "textures/atlas/blocks.png"), false, true);
  /** no cull */
  protected static final RenderStateShard f_110110_ = named("no_cull");
  protected static final RenderStateShard f_110158_ = named("cull");
  /** depth test: less or equal */
  protected static final RenderStateShard f_110113_ = named("depth_lequal");
  /** color write only */
  protected static final RenderStateShard f_110115_ = named("color_write");
  /** view offset z layering */
  protected static final RenderStateShard f_110119_ = named("view_offset_z_layering");
  /** particles target */
  protected static final RenderStateShard f_110126_ = named("particles_target");
  /** item entity target */
  protected static final RenderStateShard f_110129_ = named("item_entity_target");
  /** lightmap on */
  protected static final RenderStateShard f_110152_ = named("lightmap");
  /** overlay on */
  protected static final RenderStateShard f_110154_ = named("overlay");
}
