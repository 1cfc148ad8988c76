// Stand-in for Minecraft's InputConstants: only what solnevo calls, not the real game.
package com.mojang.blaze3d.platform;

/** Input kinds and keys. */
public class InputConstants {
  private InputConstants() {
  }

  /** Where a key code comes from. */
  public enum Type {
    KEYSYM, SCANCODE, MOUSE;

    public Key m_84895_(int code) {
      // Makes a new Key on every call, whereas Minecraft caches one Key per code; equality by type
      // and value holds either way.
      return new Key(this, code);
    }
  }

  /** One physical key. */
  public record Key(Type type, int value) {
    public int m_84873_() {
      return value;
    }
  }
}
