// Stand-in for Minecraft's ParticleOptions: only what solnevo calls, not the real game.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;

/** What a particle is spawned with: its type plus whatever it carries over the network. */
public interface ParticleOptions {
  ParticleType<?> getType();

  default ParticleType<?> m_6012_() {
    return getType();
  }

  /** Writes the carried values; the type's {@link Deserializer#fromNetwork} reads them back. */
  void writeToNetwork(FriendlyByteBuf buf);

  interface Deserializer<T extends ParticleOptions> {
    T fromNetwork(ParticleType<T> type, FriendlyByteBuf buf);
  }
}
