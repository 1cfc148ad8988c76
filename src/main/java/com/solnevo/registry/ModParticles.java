/*
 * Registers two particle types, glow and mote, through one factory, so they differ only by id and
 * share GlowParticleOptions. Each make() call returns a new anonymous ParticleType, passing false
 * and GlowParticleOptions' deserializer to its constructor; the overridden m_7652_ returns
 * GlowParticleOptions.codec(this), a codec built for that very type instance.
 */
package com.solnevo.registry;

import com.mojang.serialization.Codec;
import com.solnevo.vfx.GlowParticleOptions;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.f_256890_, "solnevo");

    public static final RegistryObject<ParticleType<GlowParticleOptions>> GLOW =
            PARTICLES.register("glow", ModParticles::make);

    public static final RegistryObject<ParticleType<GlowParticleOptions>> MOTE =
            PARTICLES.register("mote", ModParticles::make);

    private static ParticleType<GlowParticleOptions> make() {
        return new ParticleType<>(false, GlowParticleOptions.deserializer()) {
            @Override
            public Codec<GlowParticleOptions> m_7652_() {
                return GlowParticleOptions.codec(this);
            }
        };
    }

    private ModParticles() {}
}
