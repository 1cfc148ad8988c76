// Stand-in for Minecraft's Uniform: only what solnevo calls, not the real game.
package com.mojang.blaze3d.shaders;

/** A named shader parameter; keeps the last value set. */
public class Uniform {
  private final String name;
  private final float[] values = new float[4];

  public Uniform(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** set(float) */
  public void m_5985_(float value) {
    values[0] = value;
  }

  public float value() {
    return values[0];
  }
}
