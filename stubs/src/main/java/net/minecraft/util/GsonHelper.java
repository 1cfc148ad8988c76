// Stand-in for Minecraft's GsonHelper: only what solnevo calls, not the real game.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/** Typed getters on JSON objects. */
public final class GsonHelper {
  private GsonHelper() {}

  private static JsonElement need(JsonObject json, String key) {
    JsonElement e = json.get(key);
    if (e == null) {
      throw new JsonSyntaxException("Missing " + key);
    }
    return e;
  }

  /** An int member, or the fallback when absent. */
  public static int m_13824_(JsonObject json, String key, int fallback) {
    JsonElement e = json.get(key);
    if (e == null) {
      return fallback;
    }
    if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
      // Errors here quote the element itself, where the game names the element's JSON type
      // instead.
      throw new JsonSyntaxException("Expected " + key + " to be an int, was " + e);
    }
    return e.getAsInt();
  }

  public static JsonObject m_13930_(JsonObject json, String key) {
    JsonElement e = need(json, key);
    if (!e.isJsonObject()) {
      throw new JsonSyntaxException("Expected " + key + " to be a JsonObject, was " + e);
    }
    return e.getAsJsonObject();
  }

  public static JsonArray m_13933_(JsonObject json, String key) {
    JsonElement e = need(json, key);
    if (!e.isJsonArray()) {
      throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + e);
    }
    return e.getAsJsonArray();
  }
}
