// Stand-in for Minecraft's Window: only what solnevo calls, not the real game.
package com.mojang.blaze3d.platform;

/** A window size with no real window (a placeholder handle, never passed to a live GLFW). */
public class Window {
  private int width;
  private int height;
  private double guiScale = 2;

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

  public int m_85445_() {
    return (int) Math.ceil(width / guiScale);
  }

  public int m_85446_() {
    return (int) Math.ceil(height / guiScale);
  }

  public int m_85441_() {
    return width;
  }

  public int m_85442_() {
    return height;
  }

  public void resize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
