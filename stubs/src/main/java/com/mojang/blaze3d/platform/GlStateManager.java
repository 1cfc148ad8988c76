// Stand-in for Minecraft's GlStateManager: only what solnevo calls, not the real game.
package com.mojang.blaze3d.platform;

/** Blend factor names. */
public class GlStateManager {
  private GlStateManager() {
  }

  /** Source blend factors. */
  public enum SourceFactor {
    /**
     * Has two factors and no GL constant, unlike Minecraft's enum, which carries each factor's
     * OpenGL value.
     */
    ONE, SRC_ALPHA
  }

  /** Destination blend factors. */
  public enum DestFactor {
    ONE, ONE_MINUS_SRC_ALPHA
  }
}
