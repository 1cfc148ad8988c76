// Stand-in for Minecraft's StringSplitter: only what solnevo calls, not the real game.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/** Word wrapping with the stand-in font's widths. */
public class StringSplitter {
  private final Font font;

  public StringSplitter(Font font) {
    this.font = font;
  }

  /** Wraps at spaces (or mid-word when a word is too long). Style is not kept. */
  public List<FormattedText> m_92414_(FormattedText text, int maxWidth, Style style) {
    List<FormattedText> out = new ArrayList<>();
    for (String para : Font.plain(text).split("\n", -1)) {
      StringBuilder line = new StringBuilder();
      for (String word : para.split(" ", -1)) {
        String candidate = line.length() == 0 ? word : line + " " + word;
        if (font.widthOf(candidate) <= maxWidth || line.length() == 0 && font.widthOf(word) <= maxWidth) {
          line.setLength(0);
          line.append(candidate);
          continue;
        }
        if (line.length() > 0) {
          out.add(FormattedText.m_130775_(line.toString()));
          line.setLength(0);
        }
        String rest = word;
        // Long words are cut here at a fixed count of CHAR_WIDTH-wide characters, while the game's
        // splitter measures each character by its own width.
        int per = Math.max(1, maxWidth / Font.CHAR_WIDTH);
        while (rest.length() > per) {
          out.add(FormattedText.m_130775_(rest.substring(0, per)));
          rest = rest.substring(per);
        }
        line.append(rest);
      }
      out.add(FormattedText.m_130775_(line.toString()));
    }
    return out;
  }
}
