// Stand-in for Minecraft's Particle: only what solnevo calls, not the real game.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** A client-side particle: moves by velocity, falls by gravity, slows by friction, dies of age. */
public abstract class Particle {
  protected final ClientLevel f_107208_;
  /** previous position */
  protected double f_107209_;
  protected double f_107210_;
  protected double f_107211_;
  protected double f_107212_;
  protected double f_107213_;
  protected double f_107214_;
  protected double f_107215_;
  protected double f_107216_;
  protected double f_107217_;
  protected boolean f_107219_ = true;
  protected boolean f_107220_;
  protected final RandomSource f_107223_ = RandomSource.m_216327_();
  protected int f_107224_;
  protected int f_107225_;
  protected float f_107226_;
  protected float f_107227_ = 1f;
  protected float f_107228_ = 1f;
  protected float f_107229_ = 1f;
  protected float f_107230_ = 1f;
  protected float f_172258_ = 0.98f;

  protected Particle(ClientLevel level, double x, double y, double z) {
    this.f_107208_ = level;
    m_107264_(x, y, z);
    this.f_107209_ = x;
    this.f_107210_ = y;
    this.f_107211_ = z;
    this.f_107225_ = (int) (4f / (f_107223_.m_188501_() * 0.9f + 0.1f));
  }

  protected Particle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
    this(level, x, y, z);
    // Minecraft then rescales this jittered velocity to a random speed and adds 0.1 upward; here
    // the jitter is all.
    this.f_107215_ = vx + (f_107223_.m_188501_() * 2f - 1f) * 0.4f;
    this.f_107216_ = vy + (f_107223_.m_188501_() * 2f - 1f) * 0.4f;
    this.f_107217_ = vz + (f_107223_.m_188501_() * 2f - 1f) * 0.4f;
  }

  public void m_107264_(double x, double y, double z) {
    this.f_107212_ = x;
    this.f_107213_ = y;
    this.f_107214_ = z;
  }

  public void m_5989_() {
    f_107209_ = f_107212_;
    f_107210_ = f_107213_;
    f_107211_ = f_107214_;
    if (f_107224_++ >= f_107225_) {
      m_107274_();
      return;
    }
    f_107216_ -= 0.04 * f_107226_;
    m_6257_(f_107215_, f_107216_, f_107217_);
    f_107215_ *= f_172258_;
    f_107216_ *= f_172258_;
    f_107217_ *= f_172258_;
  }

  public void m_6257_(double dx, double dy, double dz) {
    // Moves without collision; Minecraft clips the move against blocks when the particle has
    // physics and sets its on-ground flag.
    m_107264_(f_107212_ + dx, f_107213_ + dy, f_107214_ + dz);
  }

  public void m_107274_() {
    f_107220_ = true;
  }

  public boolean m_107276_() {
    return !f_107220_;
  }

  protected int m_6355_(float partialTick) {
    return 0;
  }

  public abstract ParticleRenderType m_7556_();

  public double x() {
    return f_107212_;
  }

  public double y() {
    return f_107213_;
  }

  public double z() {
    return f_107214_;
  }
}
