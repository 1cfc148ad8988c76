// Stand-in for Minecraft's GlStateManager: only what solnevo calls, not the real game.
package com.mojang.blaze3d.platform;

/** Blend factor names with their GL values. */
public class GlStateManager {
  private GlStateManager() {
  }

  /** Source blend factors. */
  public enum SourceFactor {
    ZERO(0), ONE(1), SRC_COLOR(768), ONE_MINUS_SRC_COLOR(769), SRC_ALPHA(770), ONE_MINUS_SRC_ALPHA(771),
    DST_ALPHA(772), ONE_MINUS_DST_ALPHA(773), DST_COLOR(774), ONE_MINUS_DST_COLOR(775);

    public final int value;

    SourceFactor(int value) {
      this.value = value;
    }
  }

  /** Destination blend factors. */
  public enum DestFactor {
    ZERO(0), ONE(1), SRC_COLOR(768), ONE_MINUS_SRC_COLOR(769), SRC_ALPHA(770), ONE_MINUS_SRC_ALPHA(771),
    DST_ALPHA(772), ONE_MINUS_DST_ALPHA(773), DST_COLOR(774), ONE_MINUS_DST_COLOR(775);

    public final int value;

    DestFactor(int value) {
      this.value = value;
    }
  }
}
