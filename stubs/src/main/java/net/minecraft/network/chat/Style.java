// Stand-in for Minecraft's Style: only what solnevo calls, not the real game.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

/** Colour and bold flag of text; unset parts are null and inherit from the parent. */
public final class Style {
  public static final Style f_131099_ = new Style(null, null);

  private final TextColor color;
  private final Boolean bold;

  private Style(TextColor color, Boolean bold) {
    this.color = color;
    this.bold = bold;
  }

  public TextColor m_131135_() {
    return color;
  }

  public Style m_131148_(TextColor c) {
    return new Style(c, bold);
  }

  public Style m_131140_(ChatFormatting f) {
    return m_131148_(f == null ? null : TextColor.m_131270_(f));
  }

  public Style m_178520_(int rgb) {
    return m_131148_(TextColor.m_131266_(rgb));
  }

  public Style m_131155_(Boolean b) {
    return new Style(color, b);
  }

  /** A colour code sets the colour, BOLD the bold flag, RESET clears the style. */
  public Style m_131157_(ChatFormatting f) {
    return switch (f) {
      case BOLD -> m_131155_(true);
      case RESET -> f_131099_;
      default -> m_131140_(f);
    };
  }

  /** This style with the unset parts taken from the parent. */
  public Style m_131146_(Style parent) {
    if (this == f_131099_) {
      return parent;
    }
    if (parent == f_131099_) {
      return this;
    }
    return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold);
  }

  @Override
  public int hashCode() {
    return Objects.hash(color, bold);
  }

  @Override
  public String toString() {
    return "Style{color=" + color + ", bold=" + bold + "}";
  }
}
