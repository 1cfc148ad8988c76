// Stand-in for Minecraft's ParticleProvider: only what solnevo calls, not the real game.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

/** Makes a particle for given options. */
@FunctionalInterface
public interface ParticleProvider<T extends ParticleOptions> {
  Particle m_6966_(T options, ClientLevel level, double x, double y, double z, double vx, double vy, double vz);
}
