// Stand-in for Minecraft's RandomSource: only what solnevo calls, not the real game.
package net.minecraft.util;

import java.util.Random;

/** A random number source, backed by java.util.Random. */
public interface RandomSource {
  static RandomSource m_216335_(long seed) {
    return new JavaRandom(new Random(seed));
  }

  static RandomSource m_216327_() {
    return new JavaRandom(new Random());
  }

  int m_188503_(int bound);

  boolean m_188499_();

  float m_188501_();

  double m_188500_();

  double m_188583_();

  default int nextInt(int bound) {
    return m_188503_(bound);
  }

  default boolean nextBoolean() {
    return m_188499_();
  }

  default float nextFloat() {
    return m_188501_();
  }

  default double nextDouble() {
    return m_188500_();
  }

  /** Plain implementation over java.util.Random. */
  final class JavaRandom implements RandomSource {
    private final Random random;

    JavaRandom(Random random) {
      this.random = random;
    }

    @Override
    public int m_188503_(int bound) {
      return random.nextInt(bound);
    }

    @Override
    public boolean m_188499_() {
      return random.nextBoolean();
    }

    @Override
    public float m_188501_() {
      return random.nextFloat();
    }

    @Override
    public double m_188500_() {
      return random.nextDouble();
    }

    @Override
    public double m_188583_() {
      return random.nextGaussian();
    }
  }
}
