// Stand-in for Minecraft's RenderStateShard: only what solnevo calls, not the real game.
package net.minecraft.client.renderer;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A named piece of render state with setup/clear actions (which do nothing without a GPU). */
public abstract class RenderStateShard {
  protected final String f_110133_;
  private final Runnable setup;
  private final Runnable clear;

  public RenderStateShard(String name, Runnable setup, Runnable clear) {
    this.f_110133_ = name;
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
    return f_110133_;
  }

  private static final Runnable NOOP = () -> { };

  /** Blending. */
  public static class TransparencyStateShard extends RenderStateShard {
    public TransparencyStateShard(String name, Runnable setup, Runnable clear) {
      super(name, setup, clear);
    }
  }

  /** A shader, read from the supplier each time the state is set up. */
  public static class ShaderStateShard extends RenderStateShard {
    private final Optional<Supplier<ShaderInstance>> shader;

    public ShaderStateShard(Supplier<ShaderInstance> shader) {
      super("shader", NOOP, NOOP);
      this.shader = Optional.of(shader);
    }

    public ShaderStateShard() {
      super("shader", NOOP, NOOP);
      this.shader = Optional.empty();
    }

    /** The current shader, or null. */
    public ShaderInstance shader() {
      return shader.map(Supplier::get).orElse(null);
    }
  }

  /** Texture binding. */
  public static class EmptyTextureStateShard extends RenderStateShard {
    public EmptyTextureStateShard() {
      super("texture", NOOP, NOOP);
    }

    public Optional<ResourceLocation> texture() {
      return Optional.empty();
    }
  }

  /** One texture, with blur and mipmap flags. */
  public static class TextureStateShard extends EmptyTextureStateShard {
    private final ResourceLocation texture;
    private final boolean blur;
    private final boolean mipmap;

    public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
      this.texture = texture;
      this.blur = blur;
      this.mipmap = mipmap;
    }

    @Override
    public Optional<ResourceLocation> texture() {
      return Optional.of(texture);
    }
  }

  /** A boolean switch shard (cull, lightmap, overlay). */
  public static class BooleanStateShard extends RenderStateShard {
    private final boolean enabled;

    public BooleanStateShard(String name, Runnable setup, Runnable clear, boolean enabled) {
      super(name, setup, clear);
      this.enabled = enabled;
    }

    public boolean enabled() {
      return enabled;
    }
  }

  /** Face culling. */
  public static class CullStateShard extends BooleanStateShard {
    public CullStateShard(boolean cull) {
      super("cull", NOOP, NOOP, cull);
    }
  }

  /** Lightmap use. */
  public static class LightmapStateShard extends BooleanStateShard {
    public LightmapStateShard(boolean lightmap) {
      super("lightmap", NOOP, NOOP, lightmap);
    }
  }

  /** Overlay texture use. */
  public static class OverlayStateShard extends BooleanStateShard {
    public OverlayStateShard(boolean overlay) {
      super("overlay", NOOP, NOOP, overlay);
    }
  }

  /** Which buffers are written. */
  public static class WriteMaskStateShard extends RenderStateShard {
    private final boolean color;
    private final boolean depth;

    public WriteMaskStateShard(boolean color, boolean depth) {
      super("write_mask", NOOP, NOOP);
      this.color = color;
      this.depth = depth;
    }
  }

  /** Depth test function. */
  public static class DepthTestStateShard extends RenderStateShard {
    public DepthTestStateShard(String function, int glFunction) {
      super("depth_test", NOOP, NOOP);
    }
  }

  /** Layering (polygon or view offset). */
  public static class LayeringStateShard extends RenderStateShard {
    public LayeringStateShard(String name, Runnable setup, Runnable clear) {
      super(name, setup, clear);
    }
  }

  /** Output target. */
  public static class OutputStateShard extends RenderStateShard {
    public OutputStateShard(String name, Runnable setup, Runnable clear) {
      super(name, setup, clear);
    }
  }

  /** shader: position color tex lightmap */
  protected static final ShaderStateShard f_173101_ = new ShaderStateShard(GameRenderer::m_172835_);
  /** shader: entity translucent emissive */
  protected static final ShaderStateShard f_234323_ = new ShaderStateShard(GameRenderer::m_172835_);
  /** no transparency */
  protected static final TransparencyStateShard f_110134_ = new TransparencyStateShard("no_transparency", NOOP, NOOP);
  protected static final TransparencyStateShard f_110136_ = new TransparencyStateShard("additive_transparency", NOOP, NOOP);
  protected static final TransparencyStateShard f_110137_ = new TransparencyStateShard("lightning_transparency", NOOP, NOOP);
  protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency", NOOP, NOOP);
  /** block sheet mipped */
  protected static final TextureStateShard f_110145_ =
      new TextureStateShard(new ResourceLocation("minecraft", "textures/atlas/blocks.png"), false, true);
  /** no texture */
  protected static final EmptyTextureStateShard f_110147_ = new EmptyTextureStateShard();
  /** no cull */
  protected static final CullStateShard f_110110_ = new CullStateShard(false);
  protected static final CullStateShard f_110158_ = new CullStateShard(true);
  /** depth lequal */
  protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("<=", 515);
  /** color write only */
  protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);
  /** color and depth write */
  protected static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, true);
  /** view offset z layering */
  protected static final LayeringStateShard f_110119_ = new LayeringStateShard("view_offset_z_layering", NOOP, NOOP);
  /** particles target */
  protected static final OutputStateShard f_110126_ = new OutputStateShard("particles_target", NOOP, NOOP);
  /** item entity target */
  protected static final OutputStateShard f_110129_ = new OutputStateShard("item_entity_target", NOOP, NOOP);
  /** lightmap on */
  protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
  /** overlay on */
  protected static final OverlayStateShard f_110154_ = new OverlayStateShard(true);
}
