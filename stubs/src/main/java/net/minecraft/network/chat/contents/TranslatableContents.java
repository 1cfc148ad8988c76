// Stand-in for Minecraft's TranslatableContents: only what solnevo calls, not the real game.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * A translation key with arguments. The pattern from {@link Language} is split at %s / %N$s /
 * %% and the arguments (components keep their own styles) are put in between.
 */
public class TranslatableContents implements ComponentContents {
  private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

  private final String key;
  private final String fallback;
  private final Object[] args;

  public TranslatableContents(String key, String fallback, Object[] args) {
    this.key = key;
    this.fallback = fallback;
    this.args = args;
  }

  public String m_237508_() {
    return key;
  }

  public String getKey() {
    return m_237508_();
  }

  public Object[] m_237523_() {
    return args;
  }

  private List<FormattedText> decompose() {
    String pattern = fallback != null ? Language.m_128107_().m_6834_(key, fallback)
        : Language.m_128107_().m_6834_(key);
    List<FormattedText> parts = new ArrayList<>();
    Matcher m = FORMAT.matcher(pattern);
    int at = 0;
    int next = 0;
    while (m.find()) {
      if (m.start() > at) {
        parts.add(FormattedText.m_130775_(pattern.substring(at, m.start())));
      }
      at = m.end();
      if ("%".equals(m.group(2))) {
        parts.add(FormattedText.m_130775_("%"));
        continue;
      }
      // Any letter takes an argument here; the game accepts only s and shows the whole pattern as
      // plain text otherwise.
      int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
      if (index >= 0 && index < args.length) {
        Object a = args[index];
        parts.add(a instanceof Component c ? c : FormattedText.m_130775_(String.valueOf(a)));
      } else {
        // A missing argument leaves just this placeholder's text, where the game falls back to the
        // whole pattern as plain text.
        parts.add(FormattedText.m_130775_(m.group()));
      }
    }
    if (at < pattern.length()) {
      parts.add(FormattedText.m_130775_(pattern.substring(at)));
    }
    return parts;
  }

  @Override
  public <T> Optional<T> m_213724_(FormattedText.StyledContentConsumer<T> c, Style style) {
    for (FormattedText part : decompose()) {
      Optional<T> r = part.m_7451_(c, style);
      if (r.isPresent()) {
        return r;
      }
    }
    return Optional.empty();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TranslatableContents t && t.key.equals(key)
        && java.util.Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args);
  }

  @Override
  public int hashCode() {
    return key.hashCode() * 31 + Arrays.hashCode(args);
  }

  @Override
  public String toString() {
    return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
  }
}
