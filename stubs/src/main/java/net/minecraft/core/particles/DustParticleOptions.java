// Stand-in for Minecraft's DustParticleOptions: only what solnevo calls, not the real game.
package net.minecraft.core.particles;

import net.minecraft.network.FriendlyByteBuf;
import org.joml.Vector3f;

/** Coloured dust: an RGB colour (0..1 each) and a scale. */
public class DustParticleOptions implements ParticleOptions {
  public static final ParticleType<DustParticleOptions> TYPE =
      new ParticleType<>(false, (type, buf) -> new DustParticleOptions(
          new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()), buf.readFloat())) {
        @Override
        public com.mojang.serialization.Codec<DustParticleOptions> m_7652_() {
          // This stub's codec uses the fields r, g, b and scale, while Minecraft's dust codec
          // stores the colour as a single "color" vector beside "scale".
          return com.mojang.serialization.codecs.RecordCodecBuilder.create(inst -> inst.group(
              com.mojang.serialization.Codec.FLOAT.fieldOf("r").forGetter(o -> o.color.x()),
              com.mojang.serialization.Codec.FLOAT.fieldOf("g").forGetter(o -> o.color.y()),
              com.mojang.serialization.Codec.FLOAT.fieldOf("b").forGetter(o -> o.color.z()),
              com.mojang.serialization.Codec.FLOAT.fieldOf("scale").forGetter(o -> o.scale))
              .apply(inst, (r, g, b, s) -> new DustParticleOptions(new Vector3f(r, g, b), s)));
        }
      };

  static {
    net.minecraft.core.registries.BuiltInRegistries.f_257034_.register(
        new net.minecraft.resources.ResourceLocation("minecraft", "dust"), TYPE);
  }

  private final Vector3f color;
  private final float scale;

  public DustParticleOptions(Vector3f color, float scale) {
    this.color = new Vector3f(color);
    this.scale = Math.max(0.01f, Math.min(4f, scale));
  }

  @Override
  public ParticleType<?> m_6012_() {
    return TYPE;
  }

  @Override
  public void m_7711_(FriendlyByteBuf buf) {
    buf.writeFloat(color.x());
    buf.writeFloat(color.y());
    buf.writeFloat(color.z());
    buf.writeFloat(scale);
  }
}
