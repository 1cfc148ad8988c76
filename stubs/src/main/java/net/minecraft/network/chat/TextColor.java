// Stand-in for Minecraft's TextColor: only what solnevo calls, not the real game.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** A 24-bit RGB text colour. */
public final class TextColor {
  private final int value;

  private TextColor(int value) {
    this.value = value & 0xFFFFFF;
  }

  public static TextColor m_131266_(int rgb) {
    return new TextColor(rgb);
  }

  public static TextColor m_131270_(ChatFormatting f) {
    Integer c = f.m_126665_();
    return c == null ? null : new TextColor(c);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextColor t && t.value == value;
  }

  @Override
  public int hashCode() {
    return value;
  }

  @Override
  public String toString() {
    // Always hex; the game's TextColor gives a named legacy colour's name instead.
    return String.format("#%06X", value);
  }
}
