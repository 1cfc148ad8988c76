// Stand-in for Minecraft's KeyMapping: only what solnevo calls, not the real game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** A named key binding with a held state and a click counter. */
public class KeyMapping {
  private final InputConstants.Key key;
  private boolean down;
  private int clickCount;

  public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
    this.key = type.m_84895_(keyCode);
  }

  public InputConstants.Key getKey() {
    return key;
  }

  public boolean m_90857_() {
    return down;
  }

  /** setDown; a press also counts one click. */
  public void m_7249_(boolean down) {
    // In the game, setDown only sets the state; clicks are counted elsewhere.
    if (down && !this.down) {
      clickCount++;
    }
    this.down = down;
  }

  public boolean m_90859_() {
    if (clickCount == 0) {
      return false;
    }
    clickCount--;
    return true;
  }
}
