/*
 * Holds the settings for the mod's two glow-style particle types and moves them between server and
 * client three ways: buffer, command text and Codec. The factory methods pick the GLOW or MOTE
 * type from ModParticles. The type is never written with the values, which is why the deserializer
 * and the codec receive it as a parameter. m_7711_ and the buffer reader must keep the same field
 * order, int, float, int, float; m_5942_ and the string reader keep the same space-separated
 * order.
 */
package com.solnevo.vfx;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.solnevo.registry.ModParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;

/**
 * The options of the mod's {@code glow} and {@code mote} particles: a 24-bit RGB colour, a size,
 * a lifetime in ticks and a gravity (negative values drift up). Servers send these with
 * {@code sendParticles}, so they write themselves to the buffer in the order
 * {@link #deserializer()} reads them back.
 */
public record GlowParticleOptions(ParticleType<GlowParticleOptions> type, int rgb, float size,
                                  int lifetime, float gravity) implements ParticleOptions {

    /** A glowing (additive, full-bright) mote with no gravity. */
    public static GlowParticleOptions glow(int rgb, float size, int lifetime) {
        return glow(rgb, size, lifetime, 0f);
    }

    public static GlowParticleOptions glow(int rgb, float size, int lifetime, float gravity) {
        return new GlowParticleOptions(ModParticles.GLOW.get(), rgb, size, lifetime, gravity);
    }

    /** A plain, translucent mote that grows as it fades. */
    public static GlowParticleOptions mote(int rgb, float size, int lifetime, float gravity) {
        return new GlowParticleOptions(ModParticles.MOTE.get(), rgb, size, lifetime, gravity);
    }

    /** Red channel, 0..1. Only the low 24 bits of {@link #rgb} count. */
    public float r() {
        // Shifts and masks each channel into 0..1; e.g. rgb 0x80FF00 gives r 128/255 ≈ 0.502, g
        // 1.0 and b 0.
        return (rgb >> 16 & 0xFF) / 255f;
    }

    public float g() {
        return (rgb >> 8 & 0xFF) / 255f;
    }

    public float b() {
        return (rgb & 0xFF) / 255f;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return type;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        // This order must match the reads in m_6507_ below.
        buf.writeInt(rgb);
        buf.writeFloat(size);
        buf.writeInt(lifetime);
        buf.writeFloat(gravity);
    }

    @Override
    public String m_5942_() {
        // Writes the type id, then each value after a single space, which is what the expect(' ')
        // calls in m_5739_ consume.
        return BuiltInRegistries.f_257034_.m_7981_(type) + " " + rgb + " " + size + " " + lifetime + " " + gravity;
    }

    /** Reads what {@link #m_7711_} wrote (or {@link #m_5942_} typed), as options of the given type. */
    public static ParticleOptions.Deserializer<GlowParticleOptions> deserializer() {
        return new ParticleOptions.Deserializer<>() {
            @Override
            public GlowParticleOptions m_5739_(ParticleType<GlowParticleOptions> type, StringReader reader)
                    throws CommandSyntaxException {
                reader.expect(' ');
                int rgb = reader.readInt();
                reader.expect(' ');
                float size = reader.readFloat();
                reader.expect(' ');
                int lifetime = reader.readInt();
                reader.expect(' ');
                return new GlowParticleOptions(type, rgb, size, lifetime, reader.readFloat());
            }

            @Override
            public GlowParticleOptions m_6507_(ParticleType<GlowParticleOptions> type, FriendlyByteBuf buf) {
                // Java evaluates the arguments left to right, so the reads happen in rgb, size,
                // lifetime, gravity order, matching m_7711_.
                return new GlowParticleOptions(type, buf.readInt(), buf.readFloat(), buf.readInt(), buf.readFloat());
            }
        };
    }

    /** The options as a record of colour, size, lifetime and gravity, tied to one particle type. */
    public static Codec<GlowParticleOptions> codec(ParticleType<GlowParticleOptions> type) {
        // The rgb component is stored under the key "color"; the type is fixed by the parameter,
        // so each particle type needs its own codec.
        return RecordCodecBuilder.create(inst -> inst.group(
                Codec.INT.fieldOf("color").forGetter(GlowParticleOptions::rgb),
                Codec.FLOAT.fieldOf("size").forGetter(GlowParticleOptions::size),
                Codec.INT.fieldOf("lifetime").forGetter(GlowParticleOptions::lifetime),
                Codec.FLOAT.fieldOf("gravity").forGetter(GlowParticleOptions::gravity)
        ).apply(inst, (rgb, size, lifetime, gravity) ->
                new GlowParticleOptions(type, rgb, size, lifetime, gravity)));
    }
}
