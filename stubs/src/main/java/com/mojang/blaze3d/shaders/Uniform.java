// Stand-in for Minecraft's Uniform: only what solnevo calls, not the real game.
package com.mojang.blaze3d.shaders;

/** A named shader parameter (there is no program to pass it to). */
public class Uniform {
  public Uniform(String name) {
  }

  /** set(float) */
  public void m_5985_(float value) {
  }
}
