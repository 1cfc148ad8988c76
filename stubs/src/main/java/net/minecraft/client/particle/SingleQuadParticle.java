// Stand-in for Minecraft's SingleQuadParticle: only what solnevo calls, not the real game.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A camera-facing quad particle with a size. */
public abstract class SingleQuadParticle extends Particle {
  protected float f_107663_;

  protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
    super(level, x, y, z, vx, vy, vz);
    this.f_107663_ = 0.1f * (f_107223_.m_188501_() * 0.5f + 0.5f) * 2f;
  }
}
