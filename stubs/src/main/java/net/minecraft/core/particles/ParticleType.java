// Stand-in for Minecraft's ParticleType: only what solnevo calls, not the real game.
package net.minecraft.core.particles;

import com.mojang.serialization.Codec;

/** A kind of particle and how its options come over the network. */
public abstract class ParticleType<T extends ParticleOptions> {
  private final boolean overrideLimiter;
  private final ParticleOptions.Deserializer<T> deserializer;

  protected ParticleType(boolean overrideLimiter, ParticleOptions.Deserializer<T> deserializer) {
    this.overrideLimiter = overrideLimiter;
    this.deserializer = deserializer;
  }

  public ParticleOptions.Deserializer<T> m_123743_() {
    return deserializer;
  }

  public abstract Codec<T> m_7652_();
}
