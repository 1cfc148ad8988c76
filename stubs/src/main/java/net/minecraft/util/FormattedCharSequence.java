// Stand-in for Minecraft's FormattedCharSequence: only what solnevo calls, not the real game.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Text ready for drawing: a run of (style, text) pieces. */
public interface FormattedCharSequence {
  /** Feeds each piece to the sink until it returns false. */
  boolean accept(Sink sink);

  /** Receives pieces of styled text. */
  interface Sink {
    /**
     * Minecraft's sink takes one code point and its index per call.
     */
    boolean accept(Style style, String text);
  }

  /** The plain text. */
  default String getString() {
    StringBuilder sb = new StringBuilder();
    accept((style, text) -> {
      sb.append(text);
      return true;
    });
    return sb.toString();
  }

}
