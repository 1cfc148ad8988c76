// Stand-in for Minecraft's RenderTarget: only what solnevo calls, not the real game.
package com.mojang.blaze3d.pipeline;

/** A framebuffer's size; no pixels are kept. */
public class RenderTarget {
  public int f_83915_;
  public int f_83916_;

  /**
   * Only stores the two sizes; no GL framebuffer is created, unlike Minecraft's render targets.
   */
  public RenderTarget(int width, int height) {
    this.f_83915_ = width;
    this.f_83916_ = height;
  }
}
