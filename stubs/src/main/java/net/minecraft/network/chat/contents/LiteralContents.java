// Stand-in for Minecraft's LiteralContents: only what solnevo calls, not the real game.
package net.minecraft.network.chat.contents;

import java.util.Optional;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/** Plain text. */
public record LiteralContents(String text) implements ComponentContents {
  @Override
  public <T> Optional<T> m_213724_(FormattedText.StyledContentConsumer<T> c, Style style) {
    return c.m_7164_(style, text);
  }

  @Override
  public String toString() {
    return "literal{" + text + "}";
  }
}
