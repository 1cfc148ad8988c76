// Stand-in for Minecraft's FormattedText: only what solnevo calls, not the real game.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;

/** Text made of styled pieces that can be walked in order. */
public interface FormattedText {
  /** Walks each piece with its style merged onto the given base; a present result stops it. */
  <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style base);

  /** Walks the plain text pieces. */
  default <T> Optional<T> m_5651_(ContentConsumer<T> consumer) {
    return m_7451_((style, text) -> consumer.m_130809_(text), Style.f_131099_);
  }

  default String getString() {
    StringBuilder sb = new StringBuilder();
    m_5651_(text -> {
      sb.append(text);
      return Optional.empty();
    });
    return sb.toString();
  }

  static FormattedText m_130775_(String text) {
    return m_130762_(text, Style.f_131099_);
  }

  static FormattedText m_130762_(String text, Style style) {
    return new FormattedText() {
      @Override
      public <T> Optional<T> m_7451_(StyledContentConsumer<T> c, Style base) {
        return c.m_7164_(style.m_131146_(base), text);
      }

      @Override
      public String toString() {
        return text;
      }
    };
  }

  static FormattedText m_130773_(FormattedText... parts) {
    return m_130768_(List.of(parts));
  }

  static FormattedText m_130768_(List<? extends FormattedText> parts) {
    return new FormattedText() {
      @Override
      public <T> Optional<T> m_7451_(StyledContentConsumer<T> c, Style base) {
        for (FormattedText p : parts) {
          Optional<T> r = p.m_7451_(c, base);
          if (r.isPresent()) {
            return r;
          }
        }
        return Optional.empty();
      }
    };
  }

  /** Receives plain pieces. */
  interface ContentConsumer<T> {
    Optional<T> m_130809_(String text);
  }

  /** Receives styled pieces. */
  interface StyledContentConsumer<T> {
    Optional<T> m_7164_(Style style, String text);
  }
}
