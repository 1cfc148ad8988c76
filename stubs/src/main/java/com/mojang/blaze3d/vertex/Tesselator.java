// Stand-in for Minecraft's Tesselator: only what solnevo calls, not the real game.
package com.mojang.blaze3d.vertex;

/** Owns one BufferBuilder; drawing ends the batch without pixels. */
public class Tesselator {
  private static final Tesselator INSTANCE = new Tesselator();
  private final BufferBuilder builder = new BufferBuilder();

  public static Tesselator m_85913_() {
    return INSTANCE;
  }

  public BufferBuilder m_85915_() {
    return builder;
  }

  /** end and draw: there is nothing to draw. */
  public void m_85914_() {
  }
}
