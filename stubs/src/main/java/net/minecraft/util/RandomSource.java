// Stand-in for Minecraft's RandomSource: only what solnevo calls, not the real game.
package net.minecraft.util;

import java.util.Random;

/** A random number source, backed by java.util.Random. */
public interface RandomSource {
  static RandomSource m_216335_(long seed) {
    return new JavaRandom(new Random(seed));
  }

  static RandomSource create(long seed) {
    return m_216335_(seed);
  }

  static RandomSource m_216327_() {
    return new JavaRandom(new Random());
  }

  static RandomSource create() {
    return m_216327_();
  }

  void m_188584_(long seed);

  int m_188503_(int bound);

  int m_188502_();

  long m_188505_();

  boolean m_188499_();

  float m_188501_();

  double m_188500_();

  double m_188583_();

  default void setSeed(long seed) {
    m_188584_(seed);
  }

  default int nextInt(int bound) {
    return m_188503_(bound);
  }

  default int nextInt() {
    return m_188502_();
  }

  /** Between lo (inclusive) and hi (exclusive). */
  default int m_216339_(int lo, int hi) {
    return lo + m_188503_(hi - lo);
  }

  default int nextInt(int lo, int hi) {
    return m_216339_(lo, hi);
  }

  default long nextLong() {
    return m_188505_();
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

  default double nextGaussian() {
    return m_188583_();
  }

  /** Plain implementation over java.util.Random. */
  final class JavaRandom implements RandomSource {
    private final Random random;

    JavaRandom(Random random) {
      this.random = random;
    }

    @Override
    public void m_188584_(long seed) {
      random.setSeed(seed);
    }

    @Override
    public int m_188503_(int bound) {
      return random.nextInt(bound);
    }

    @Override
    public int m_188502_() {
      return random.nextInt();
    }

    @Override
    public long m_188505_() {
      return random.nextLong();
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
