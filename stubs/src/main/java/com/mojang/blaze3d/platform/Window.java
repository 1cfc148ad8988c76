// Stand-in for Minecraft's Window: only what solnevo calls, not the real game.
package com.mojang.blaze3d.platform;

/** A window size with no real window (a placeholder handle, never passed to a live GLFW). */
public class Window {
  /**
   * The GUI scale is fixed at 2 and the division rounds down. Minecraft's scale follows the
   * options and its scaled size rounds up, so a width of 801 gives 400 here but 401 there.
   */
  private static final int GUI_SCALE = 2;
  private final int width;
  private final int height;

  public Window(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * The GLFW handle. There is no window; the handle is 1, not 0, so LWJGL's null
   * check lets calls through, and GLFW (never initialised here) ignores them.
   */
  public long m_85439_() {
    return 1L;
  }

  /** The width in GUI pixels. */
  public int m_85445_() {
    return width / GUI_SCALE;
  }

  /** The height in GUI pixels. */
  public int m_85446_() {
    return height / GUI_SCALE;
  }
}
