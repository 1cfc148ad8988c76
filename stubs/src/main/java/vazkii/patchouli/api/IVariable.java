// Stand-in for Patchouli's IVariable: only what solnevo calls, not the real library.
package vazkii.patchouli.api;

import com.google.gson.JsonElement;

/** A template variable: wraps a JSON value. */
public interface IVariable {
  JsonElement unwrap();

  static IVariable wrap(JsonElement elem) {
    return () -> elem;
  }

  default String asString() {
    JsonElement e = unwrap();
    return e == null || e.isJsonNull() ? "" : e.getAsString();
  }

  /** The value as a number, or def when it is missing or not numeric. */
  default Number asNumber(Number def) {
    JsonElement e = unwrap();
    if (e == null || !e.isJsonPrimitive()) {
      return def;
    }
    try {
      return e.getAsJsonPrimitive().isNumber() ? e.getAsNumber() : Double.valueOf(e.getAsString());
    } catch (NumberFormatException ex) {
      return def;
    }
  }
}
