// Stand-in for Minecraft's ComponentContents: only what solnevo calls, not the real game.
package net.minecraft.network.chat;

import java.util.Optional;

/** What a component itself says, before its siblings. */
public interface ComponentContents {
  ComponentContents f_237124_ = new ComponentContents() {
    @Override
    public <T> Optional<T> m_213724_(FormattedText.StyledContentConsumer<T> c, Style style) {
      return Optional.empty();
    }

    @Override
    public String toString() {
      return "empty";
    }
  };

  <T> Optional<T> m_213724_(FormattedText.StyledContentConsumer<T> consumer, Style style);
}
