// Stand-in for Minecraft's Mth: only what solnevo calls, not the real game.
package net.minecraft.util;

/** Small math helpers (plain java.lang.Math underneath). */
public final class Mth {
  private Mth() {}

  /**
   * Here and in m_14089_ the result comes straight from java.lang.Math, while Minecraft's sine and
   * cosine read a precomputed lookup table, so values differ slightly.
   */
  public static float m_14031_(float radians) {
    return (float) Math.sin(radians);
  }

  public static float sin(float radians) {
    return m_14031_(radians);
  }

  public static float m_14089_(float radians) {
    return (float) Math.cos(radians);
  }

  public static float m_14036_(float v, float lo, float hi) {
    return v < lo ? lo : Math.min(v, hi);
  }

  public static float clamp(float v, float lo, float hi) {
    return m_14036_(v, lo, hi);
  }

  public static int m_14045_(int v, int lo, int hi) {
    return v < lo ? lo : Math.min(v, hi);
  }

  public static int clamp(int v, int lo, int hi) {
    return m_14045_(v, lo, hi);
  }

  public static double m_14008_(double v, double lo, double hi) {
    return v < lo ? lo : Math.min(v, hi);
  }

  public static double m_14136_(double y, double x) {
    return Math.atan2(y, x);
  }

  public static int m_14165_(double v) {
    return (int) Math.ceil(v);
  }

  public static int m_14167_(float v) {
    return (int) Math.ceil(v);
  }

  /** Smallest n with 2^n >= v. */
  public static int m_14163_(int v) {
    int n = 0;
    while (n < 31 && (1 << n) < v) {
      n++;
    }
    return n;
  }

  public static float m_14179_(float t, float a, float b) {
    return a + t * (b - a);
  }

  public static int m_269140_(float t, int a, int b) {
    return a + (int) Math.floor(t * (b - a));
  }

  /** Wraps an angle in degrees into [-180, 180). */
  public static float m_14177_(float deg) {
    float d = deg % 360f;
    if (d >= 180f) {
      d -= 360f;
    }
    if (d < -180f) {
      d += 360f;
    }
    return d;
  }

  /** Lerp of angles in degrees along the shorter way round. */
  public static float m_14189_(float t, float a, float b) {
    return a + t * m_14177_(b - a);
  }

  /** HSV (each 0..1) to packed 0xRRGGBB. */
  public static int m_14169_(float h, float s, float v) {
    float hh = (h - (float) Math.floor(h)) * 6f;
    int sector = (int) hh % 6;
    float f = hh - (int) hh;
    float p = v * (1 - s);
    float q = v * (1 - f * s);
    float t = v * (1 - (1 - f) * s);
    float r;
    float g;
    float b;
    switch (sector) {
      case 0 -> { r = v; g = t; b = p; }
      case 1 -> { r = q; g = v; b = p; }
      case 2 -> { r = p; g = v; b = t; }
      case 3 -> { r = p; g = q; b = v; }
      case 4 -> { r = t; g = p; b = v; }
      default -> { r = v; g = p; b = q; }
    }
    int ri = m_14045_((int) (r * 255), 0, 255);
    int gi = m_14045_((int) (g * 255), 0, 255);
    int bi = m_14045_((int) (b * 255), 0, 255);
    return ri << 16 | gi << 8 | bi;
  }
}
