// Stand-in for Minecraft's Language: only what solnevo calls, not the real game.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/**
 * Translation table. The default instance starts empty (unknown keys translate to themselves);
 * {@link #loadFromClasspath} reads assets/NAMESPACE/lang/CODE.json files, {@link #put} adds keys.
 */
public class Language {
  /**
   * The default instance starts with no keys in this stub, where Minecraft fills it from its
   * bundled en_us.json.
   */
  private static volatile Language instance = new Language();

  private final Map<String, String> table = new ConcurrentHashMap<>();

  public static Language m_128107_() {
    return instance;
  }

  public String m_6834_(String key) {
    return m_6834_(key, key);
  }

  public String m_6834_(String key, String fallback) {
    return table.getOrDefault(key, fallback);
  }

  public boolean m_6722_(String key) {
    return table.containsKey(key);
  }

  /** Draw-ready text of a formatted text, each piece with its style. */
  public FormattedCharSequence m_5536_(FormattedText text) {
    // Each styled piece goes to the sink as one whole string, where Minecraft hands it over one
    // character at a time.
    return sink -> text.m_7451_((style, s) -> sink.accept(style, s)
        ? java.util.Optional.empty() : java.util.Optional.of(Boolean.FALSE),
        net.minecraft.network.chat.Style.f_131099_).isEmpty();
  }

  /** Reads every assets/NAMESPACE/lang/CODE.json the loader can see (flat key/value JSON). */
  public void loadFromClasspath(ClassLoader loader, String code, Iterable<String> namespaces) {
    for (String ns : namespaces) {
      try {
        Enumeration<URL> urls = loader.getResources("assets/" + ns + "/lang/" + code + ".json");
        while (urls.hasMoreElements()) {
          try (Reader r = new InputStreamReader(urls.nextElement().openStream(),
              StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
              table.put(e.getKey(), e.getValue().getAsString());
            }
          }
        }
      } catch (IOException e) {
        throw new IllegalStateException("Could not read language files of " + ns, e);
      }
    }
  }
}
