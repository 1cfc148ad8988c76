// Stand-in for Minecraft's Font: only what solnevo calls, not the real game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.StringSplitter;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * A fixed-width font: every character is 6 px wide, a line is 9 px high. Text drawn through it
 * (directly or via GuiGraphics) is kept in {@link #drawn}.
 */
public class Font {
  public static final int CHAR_WIDTH = 6;
  private final List<GuiGraphics.TextDraw> drawn = new ArrayList<>();
  private final StringSplitter splitter = new StringSplitter(this);

  /** How text is drawn in the world. */
  public enum DisplayMode {
    NORMAL, SEE_THROUGH, POLYGON_OFFSET
  }

  /** Plain text of a String, FormattedText or FormattedCharSequence. */
  public static String plain(Object text) {
    if (text == null) {
      return "";
    }
    if (text instanceof String s) {
      return s;
    }
    if (text instanceof FormattedText f) {
      return f.getString();
    }
    if (text instanceof FormattedCharSequence f) {
      return f.getString();
    }
    return String.valueOf(text);
  }

  public int widthOf(String s) {
    // Every code point counts here, formatting codes (§ and the character after it) included,
    // while the game's Font skips them and uses each glyph's own width.
    return s.codePointCount(0, s.length()) * CHAR_WIDTH;
  }

  /** width(String) */
  public int m_92895_(String text) {
    return text == null ? 0 : widthOf(text);
  }

  /** width(FormattedText) */
  public int m_92852_(FormattedText text) {
    return widthOf(plain(text));
  }

  /** width(FormattedCharSequence) */
  public int m_92724_(FormattedCharSequence text) {
    return widthOf(plain(text));
  }

  public StringSplitter m_92865_() {
    return splitter;
  }

  /** The leading part of the text that fits the width. */
  public FormattedText m_92854_(FormattedText text, int maxWidth) {
    String s = plain(text);
    int chars = Math.max(0, maxWidth / CHAR_WIDTH);
    int end = s.offsetByCodePoints(0, Math.min(chars, s.codePointCount(0, s.length())));
    return FormattedText.m_130775_(s.substring(0, end));
  }


  /** split: wraps text to lines no wider than the width. */
  public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
    List<FormattedCharSequence> out = new ArrayList<>();
    for (FormattedText line : splitter.m_92414_(text, maxWidth, null)) {
      out.add(Language.m_128107_().m_5536_(line));
    }
    return out;
  }

  /** Records the text, returns the x after it. */
  public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
      MultiBufferSource buffers, DisplayMode mode, int background, int light) {
    record(text, matrix, x, y, color, shadow);
    // The returned x never gets the extra pixel the game's Font adds when shadow is true, and the
    // buffers, mode, background and light are ignored.
    return (int) x + m_92895_(text);
  }

  public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean shadow,
      Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int background, int light) {
    String s = plain(text);
    record(s, matrix, x, y, color, shadow);
    // As above, the shadow adds no pixel to the returned x.
    return (int) x + widthOf(s);
  }


  private void record(String text, Matrix4f matrix, float x, float y, int color, boolean shadow) {
    Vector3f p = matrix == null ? new Vector3f(x, y, 0)
        : matrix.transformPosition(x, y, 0f, new Vector3f());
    record(text, Math.round(p.x), Math.round(p.y), color, shadow);
  }

  void record(String text, int x, int y, int color, boolean shadow) {
    drawn.add(new GuiGraphics.TextDraw(text, x, y, color, shadow));
  }

  /** Text drawn through this font since the last clear. */
  public List<GuiGraphics.TextDraw> drawn() {
    return drawn;
  }
}
