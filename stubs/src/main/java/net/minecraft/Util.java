// Stand-in for Minecraft's Util: only what solnevo calls, not the real game.
package net.minecraft;

public class Util {
  private Util() {
  }

  /** A monotonic millisecond clock. */
  public static long m_137550_() {
    return System.nanoTime() / 1_000_000L;
  }

  /** memoize: caches the function's result per argument. */
  public static <T, R> java.util.function.Function<T, R> m_143827_(java.util.function.Function<T, R> function) {
    java.util.Map<T, R> cache = new java.util.concurrent.ConcurrentHashMap<>();
    return key -> {
      // Unlike the game's computeIfAbsent, two concurrent callers may both compute one key.
      R value = cache.get(key);
      if (value == null) {
        value = function.apply(key);
        cache.put(key, value);
      }
      return value;
    };
  }
}
