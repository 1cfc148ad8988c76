// Stand-in for Minecraft's Component: only what solnevo calls, not the real game.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

/** A chat text: contents, a style, and sibling components appended after it. */
public interface Component extends FormattedText {
  Style m_7383_();

  ComponentContents m_214077_();

  List<Component> m_7360_();

  /** A copy of the contents only (no style, no siblings). */
  default MutableComponent m_6879_() {
    return MutableComponent.m_237204_(m_214077_());
  }

  /** A copy with the same contents, style and siblings. */
  default MutableComponent m_6881_() {
    MutableComponent c = m_6879_();
    c.m_6270_(m_7383_());
    for (Component s : m_7360_()) {
      c.m_7220_(s);
    }
    return c;
  }

  @Override
  default <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style base) {
    Style style = m_7383_().m_131146_(base);
    Optional<T> r = m_214077_().m_213724_(consumer, style);
    if (r.isPresent()) {
      return r;
    }
    for (Component s : m_7360_()) {
      r = s.m_7451_(consumer, style);
      if (r.isPresent()) {
        return r;
      }
    }
    return Optional.empty();
  }

  /** The styled pieces, ready to draw. */
  default FormattedCharSequence m_7532_() {
    // Walks the pieces in logical order with no bidirectional reordering, whereas the game gets
    // this through Language.getVisualOrder.
    return sink -> m_7451_((style, text) -> sink.accept(style, text) ? Optional.empty()
        : Optional.of(Boolean.FALSE), Style.f_131099_).isEmpty();
  }

  static MutableComponent m_237113_(String text) {
    return MutableComponent.m_237204_(new LiteralContents(text));
  }

  static MutableComponent literal(String text) {
    return m_237113_(text);
  }

  static MutableComponent m_237115_(String key) {
    return MutableComponent.m_237204_(new TranslatableContents(key, null, new Object[0]));
  }

  static MutableComponent translatable(String key) {
    return m_237115_(key);
  }

  static MutableComponent m_237110_(String key, Object... args) {
    return MutableComponent.m_237204_(new TranslatableContents(key, null, args));
  }

  static MutableComponent translatable(String key, Object... args) {
    return m_237110_(key, args);
  }

  static MutableComponent m_237119_() {
    return MutableComponent.m_237204_(ComponentContents.f_237124_);
  }
}
