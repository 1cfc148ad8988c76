// Stand-in for Minecraft's VertexFormat: only what solnevo calls, not the real game.
package com.mojang.blaze3d.vertex;

/** A named vertex layout. */
public class VertexFormat {
  /**
   * Only a name is kept here, while Minecraft's format also lists its elements.
   */
  private final String name;

  public VertexFormat(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "VertexFormat[" + name + "]";
  }

  /** Primitive mode. */
  public enum Mode {
    LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS
  }
}
