// Stand-in for Minecraft's Style: only what solnevo calls, not the real game.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;

/** Colour and format flags of text; unset parts are null and inherit from the parent. */
public final class Style {
  public static final Style f_131099_ = new Style(null, null, null, null, null, null);

  private final TextColor color;
  private final Boolean bold;
  private final Boolean italic;
  private final Boolean underlined;
  private final Boolean strikethrough;
  private final Boolean obfuscated;

  private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined,
      Boolean strikethrough, Boolean obfuscated) {
    this.color = color;
    this.bold = bold;
    this.italic = italic;
    this.underlined = underlined;
    this.strikethrough = strikethrough;
    this.obfuscated = obfuscated;
  }

  public TextColor m_131135_() {
    return color;
  }

  public TextColor getColor() {
    return m_131135_();
  }

  public Style m_131148_(TextColor c) {
    return new Style(c, bold, italic, underlined, strikethrough, obfuscated);
  }

  public Style withColor(TextColor c) {
    return m_131148_(c);
  }

  public Style m_131140_(ChatFormatting f) {
    return m_131148_(f == null ? null : TextColor.m_131270_(f));
  }

  public Style withColor(ChatFormatting f) {
    return m_131140_(f);
  }

  public Style m_178520_(int rgb) {
    return m_131148_(TextColor.m_131266_(rgb));
  }

  public Style withColor(int rgb) {
    return m_178520_(rgb);
  }

  public Style m_131155_(Boolean b) {
    return new Style(color, b, italic, underlined, strikethrough, obfuscated);
  }

  public Style m_131162_(Boolean b) {
    return new Style(color, bold, b, underlined, strikethrough, obfuscated);
  }

  public Style m_131157_(ChatFormatting f) {
    return switch (f) {
      case BOLD -> m_131155_(true);
      case ITALIC -> m_131162_(true);
      case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
      case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
      case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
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
    return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
        italic != null ? italic : parent.italic,
        underlined != null ? underlined : parent.underlined,
        strikethrough != null ? strikethrough : parent.strikethrough,
        obfuscated != null ? obfuscated : parent.obfuscated);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold)
        && Objects.equals(s.italic, italic) && Objects.equals(s.underlined, underlined)
        && Objects.equals(s.strikethrough, strikethrough) && Objects.equals(s.obfuscated, obfuscated);
  }

  @Override
  public int hashCode() {
    return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
  }

  @Override
  public String toString() {
    return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}";
  }
}
