// Stand-in for Minecraft's ParticleOptions: only what solnevo calls, not the real game.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.FriendlyByteBuf;

/** What a particle is spawned with: its type plus whatever it carries over the network. */
public interface ParticleOptions {
  ParticleType<?> m_6012_();

  /** Writes the carried values; the type's {@link Deserializer#m_6507_} reads them back. */
  void m_7711_(FriendlyByteBuf buf);

  /** The options as command text. */
  default String m_5942_() {
    // Only the type id is written here, while Minecraft's options append their values too, such as
    // a dust's colour and scale.
    return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.f_257034_.getKey(m_6012_()));
  }

  interface Deserializer<T extends ParticleOptions> {
    /** Reads options typed in a command; the stand-in's own particles are never typed in. */
    default T m_5739_(ParticleType<T> type, StringReader reader) throws CommandSyntaxException {
      throw new CommandSyntaxException("Particle options from commands are not supported", reader.getString(),
          reader.getCursor());
    }

    T m_6507_(ParticleType<T> type, FriendlyByteBuf buf);
  }
}
