// Stand-in for Minecraft's GameRules: only what solnevo calls, not the real game.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

/** Named boolean rules of a world. */
public class GameRules {
  private static final Map<String, Key<?>> KEYS = new HashMap<>();
  public static final Key<BooleanValue> f_46134_ = new Key<>("doMobSpawning", true);
  public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle", true);
  public static final Key<BooleanValue> f_46150_ = new Key<>("doWeatherCycle", true);

  public static final Key<BooleanValue> f_46144_ = new Key<>("sendCommandFeedback", true);

  private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

  public GameRules() {}

  @SuppressWarnings("unchecked")
  public <T> T m_46170_(Key<T> key) {
    // The game builds a value for every rule up front; this stub makes one on first read, so
    // assignFrom leaves alone any rule the other set never touched.
    return (T) rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
  }

  public boolean m_46207_(Key<BooleanValue> key) {
    return m_46170_(key).m_46223_();
  }

  /** Takes every rule value of another set (a new world's chosen rules). */
  public void assignFrom(GameRules other) {
    other.rules.forEach((k, v) -> rules.put(k, new BooleanValue(v.m_46223_())));
  }

  /** The rules given a value so far, by name (for saving a world's settings). */
  public Map<String, Boolean> values() {
    Map<String, Boolean> out = new HashMap<>();
    rules.forEach((k, v) -> out.put(k.id, v.m_46223_()));
    return out;
  }

  /** The rule of that name, or null (for the gamerule command). */
  @SuppressWarnings("unchecked")
  public static Key<BooleanValue> byName(String name) {
    return (Key<BooleanValue>) KEYS.get(name);
  }

  /** A rule name with its default. */
  public static final class Key<T> {
    private final String id;
    private final boolean defaultValue;

    Key(String id, boolean defaultValue) {
      this.id = id;
      this.defaultValue = defaultValue;
      KEYS.put(id, this);
    }

    @Override
    public String toString() {
      return id;
    }
  }

  /** A boolean rule value. */
  public static class BooleanValue {
    private boolean value;

    BooleanValue(boolean value) {
      this.value = value;
    }

    public boolean m_46223_() {
      return value;
    }

    /** set; the server (may be null) is not notified in the stand-in. */
    public void m_46246_(boolean value, MinecraftServer server) {
      this.value = value;
    }
  }
}
