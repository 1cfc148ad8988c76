// Stand-in for Forge's RegisterParticleProvidersEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

/** Registers particle providers with the particle engine. */
public class RegisterParticleProvidersEvent extends Event {
  private final ParticleEngine engine;

  public RegisterParticleProvidersEvent(ParticleEngine engine) {
    this.engine = engine;
  }

  public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
      ParticleEngine.SpriteParticleRegistration<T> registration) {
    engine.register(type, registration);
  }
}
