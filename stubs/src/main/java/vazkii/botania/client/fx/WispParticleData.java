// Stand-in for Botania's WispParticleData: only what solnevo calls, not the real library.
package vazkii.botania.client.fx;

import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;

/** A soft glowing wisp particle: size, colour, lifetime multiplier, gravity, depth test, no-clip. */
public record WispParticleData(float size, float r, float g, float b, float maxAgeMul, float gravity,
    boolean depthTest, boolean noClip) implements ParticleOptions {
  public static final ParticleOptions.Deserializer<WispParticleData> DESERIALIZER =
      (type, buf) -> new WispParticleData(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
          buf.readFloat(), buf.readFloat(), buf.readBoolean(), buf.readBoolean());
  public static final ParticleType<WispParticleData> TYPE = new ParticleType<>(false, DESERIALIZER) {
    @Override
    public Codec<WispParticleData> m_7652_() {
      // This stub's particle type returns a null codec, while Botania's type returns a working
      // codec for this data.
      return null;
    }
  };

  public static WispParticleData wisp(float size, float r, float g, float b) {
    return wisp(size, r, g, b, 1F);
  }

  public static WispParticleData wisp(float size, float r, float g, float b, float maxAgeMul) {
    return wisp(size, r, g, b, maxAgeMul, 0F);
  }

  public static WispParticleData wisp(float size, float r, float g, float b, boolean depthTest) {
    return wisp(size, r, g, b, 1F, depthTest);
  }

  public static WispParticleData wisp(float size, float r, float g, float b, float maxAgeMul, boolean depthTest) {
    return new WispParticleData(size, r, g, b, maxAgeMul, 0F, depthTest, false);
  }

  public static WispParticleData wisp(float size, float r, float g, float b, float maxAgeMul, float gravity) {
    return new WispParticleData(size, r, g, b, maxAgeMul, gravity, true, false);
  }

  public WispParticleData withNoClip(boolean noClip) {
    return new WispParticleData(size, r, g, b, maxAgeMul, gravity, depthTest, noClip);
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
    buf.writeFloat(maxAgeMul);
    buf.writeFloat(gravity);
    buf.writeBoolean(depthTest);
    buf.writeBoolean(noClip);
  }
}
