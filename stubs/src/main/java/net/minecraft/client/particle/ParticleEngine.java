// Stand-in for Minecraft's ParticleEngine: only what solnevo calls, not the real game.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Providers per particle type, the live particles, their ticking and (pixel-free) drawing. */
public class ParticleEngine {
  private static final int FRAMES = 8;
  private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
  private final List<Particle> particles = new ArrayList<>();

  /** Makes a provider from the type's sprite set. */
  @FunctionalInterface
  public interface SpriteParticleRegistration<T extends ParticleOptions> {
    ParticleProvider<T> m_107419_(SpriteSet sprites);
  }

  public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
    providers.put(type, registration.m_107419_(new Sprites(type)));
  }

  /** Builds with the type's provider and adds it; null when none is registered. */
  @SuppressWarnings("unchecked")
  public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z, double vx,
      double vy, double vz) {
    ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
    ClientLevel level = Minecraft.m_91087_().f_91073_;
    if (provider == null || level == null) {
      return null;
    }
    Particle p = provider.m_6966_(options, level, x, y, z, vx, vy, vz);
    if (p != null) {
      m_107344_(p);
    }
    return p;
  }

  public void m_107344_(Particle particle) {
    // Added at once and with no cap; Minecraft queues new particles until its next tick and keeps
    // at most 16384 per render type.
    particles.add(particle);
  }

  /** tick: ticks every particle and drops dead ones. */
  public void m_107388_() {
    for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
      Particle p = it.next();
      p.m_5989_();
      if (!p.m_107276_()) {
        it.remove();
      }
    }
  }

  /** Runs each render type's begin/end once per frame, as a draw would. */
  public void render() {
    Map<ParticleRenderType, Boolean> types = new LinkedHashMap<>();
    for (Particle p : particles) {
      types.put(p.m_7556_(), true);
    }
    Tesselator t = Tesselator.m_85913_();
    for (ParticleRenderType type : types.keySet()) {
      type.m_6505_(t.m_85915_(), Minecraft.m_91087_().m_91097_());
      type.m_6294_(t);
    }
  }

  public List<Particle> particles() {
    return particles;
  }

  public void clear() {
    particles.clear();
  }

  /** A type's frames: type_0 .. type_7 in the particle atlas. */
  private static final class Sprites implements SpriteSet {
    private final List<TextureAtlasSprite> frames = new ArrayList<>();

    Sprites(ParticleType<?> type) {
      ResourceLocation id = BuiltInRegistries.f_257034_.m_7981_(type);
      String ns = id == null ? "minecraft" : id.m_135827_();
      String path = id == null ? "unknown" : id.m_135815_();
      for (int i = 0; i < FRAMES; i++) {
        frames.add(Minecraft.m_91087_().m_91097_().sprite(TextureAtlas.f_118260_,
            new ResourceLocation(ns, path + "_" + i)));
      }
    }

    @Override
    public TextureAtlasSprite m_5819_(int age, int lifetime) {
      // Clamped to the last frame, so age 10 with lifetime 5 gives min(7, 10*7/5 = 14) = 7;
      // Minecraft does no clamping and would index past the list.
      return frames.get(Math.min(frames.size() - 1, Math.max(0, age) * (frames.size() - 1) / Math.max(1, lifetime)));
    }
  }
}
