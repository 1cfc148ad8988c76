// Stand-in for Botania's SparkleParticleData: only what solnevo calls, not the real library.
package vazkii.botania.client.fx;

import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;

/** A twinkling sparkle particle: size, colour and lifetime multiplier m. */
public record SparkleParticleData(float size, float r, float g, float b, int m) implements ParticleOptions {
  public static final ParticleOptions.Deserializer<SparkleParticleData> DESERIALIZER =
      (type, buf) -> new SparkleParticleData(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
          buf.readInt());
  public static final ParticleType<SparkleParticleData> TYPE = new ParticleType<>(false, DESERIALIZER) {
    @Override
    public Codec<SparkleParticleData> m_7652_() {
      // This stub's particle type returns a null codec, while Botania's type returns a working
      // codec for this data.
      return null;
    }
  };

  public static SparkleParticleData sparkle(float size, float r, float g, float b, int m) {
    return new SparkleParticleData(size, r, g, b, m);
  }

  @Override
  public ParticleType<?> m_6012_() {
    return TYPE;
  }

  @Override
  public void m_7711_(FriendlyByteBuf buf) {
    buf.writeFloat(size);
    buf.writeFloat(r);
    buf.writeFloat(g);
    buf.writeFloat(b);
    buf.writeInt(m);
  }
}
