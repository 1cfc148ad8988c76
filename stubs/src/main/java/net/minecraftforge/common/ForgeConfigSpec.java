// Stand-in for Forge's ForgeConfigSpec: only what solnevo calls, not the real library.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

/**
 * A config layout: typed values with defaults and ranges, stored under dotted section paths.
 * Values throw IllegalStateException until a config (file contents or defaults) is loaded.
 */
public class ForgeConfigSpec {
  private final List<ConfigValue<?>> values;
  private CommentedConfig config;

  private ForgeConfigSpec(List<ConfigValue<?>> values) {
    this.values = Collections.unmodifiableList(new ArrayList<>(values));
    for (ConfigValue<?> v : values) v.spec = this;
  }

  /** Takes the given config, filling missing or invalid entries with defaults and clamping ranges. */
  public void setConfig(CommentedConfig cfg) {
    for (ConfigValue<?> v : values) {
      Object raw = cfg.get(v.path);
      cfg.set(v.path, v.correct(raw));
      if (v.comment != null) cfg.setComment(v.path, v.comment);
    }
    this.config = cfg;
  }

  /** Loads a TOML file when it exists, else defaults only. */
  public void load(Path file) throws IOException {
    CommentedConfig cfg;
    if (Files.isRegularFile(file)) {
      try (Reader r = Files.newBufferedReader(file)) {
        cfg = new TomlParser().parse(r);
      }
    } else {
      cfg = CommentedConfig.inMemory();
    }
    setConfig(cfg);
  }

  Config config() {
    if (config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
    return config;
  }

  /** Collects values; push/pop open and close sections, comment applies to the next define. */
  public static class Builder {
    private final List<String> current = new ArrayList<>();
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private String pendingComment;

    public Builder comment(String... lines) {
      pendingComment = String.join("\n", lines);
      return this;
    }

    public Builder push(String section) {
      for (String part : section.split("\\.")) current.add(part);
      return this;
    }

    public Builder pop() {
      return pop(1);
    }

    public Builder pop(int count) {
      if (count > current.size()) throw new IllegalArgumentException("Popped more sections than pushed");
      for (int i = 0; i < count; i++) current.remove(current.size() - 1);
      return this;
    }

    private List<String> path(String name) {
      List<String> p = new ArrayList<>(current);
      for (String part : name.split("\\.")) p.add(part);
      return Collections.unmodifiableList(p);
    }

    private <V extends ConfigValue<?>> V add(V v) {
      for (ConfigValue<?> o : values) {
        if (o.path.equals(v.path)) throw new IllegalArgumentException("Config key defined twice: " + v.path);
      }
      v.comment = pendingComment;
      pendingComment = null;
      values.add(v);
      return v;
    }

    public BooleanValue define(String name, boolean def) {
      return add(new BooleanValue(path(name), def));
    }

    public IntValue defineInRange(String name, int def, int min, int max) {
      return add(new IntValue(path(name), def, min, max));
    }

    public DoubleValue defineInRange(String name, double def, double min, double max) {
      return add(new DoubleValue(path(name), def, min, max));
    }

    public ForgeConfigSpec build() {
      if (!current.isEmpty()) throw new IllegalStateException("Unclosed config section: " + current);
      return new ForgeConfigSpec(values);
    }

    public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
      T o = consumer.apply(this);
      return Pair.of(o, build());
    }
  }

  /** One config entry. get() reads the loaded config every time, so reloads apply at once. */
  public static class ConfigValue<T> {
    final List<String> path;
    final T defaultValue;
    String comment;
    ForgeConfigSpec spec;

    ConfigValue(List<String> path, T defaultValue) {
      this.path = path;
      this.defaultValue = defaultValue;
    }

    public T getDefault() {
      return defaultValue;
    }

    /**
     * Forge's own ConfigValue keeps what it last read in a cache until the config is reloaded,
     * while this stub looks the value up in the loaded config on every call.
     */
    public T get() {
      if (spec == null) throw new IllegalStateException("Config value not built into a spec: " + path);
      Object raw = spec.config().get(path);
      return convert(raw);
    }

    public void set(T value) {
      spec.config().set(path, correct(value));
    }

    @SuppressWarnings("unchecked")
    T convert(Object raw) {
      return raw == null ? defaultValue : (T) raw;
    }

    /** Returns a valid stored value for raw: the default when missing or of the wrong kind. */
    Object correct(Object raw) {
      if (raw == null || !defaultValue.getClass().isInstance(raw)) return defaultValue;
      return raw;
    }
  }

  public static class BooleanValue extends ConfigValue<Boolean> {
    BooleanValue(List<String> path, boolean def) {
      super(path, def);
    }
  }

  public static class IntValue extends ConfigValue<Integer> {
    private final int min;
    private final int max;

    IntValue(List<String> path, int def, int min, int max) {
      super(path, def);
      this.min = min;
      this.max = max;
    }

    @Override
    Integer convert(Object raw) {
      return raw instanceof Number n ? n.intValue() : getDefault();
    }

    @Override
    Object correct(Object raw) {
      if (!(raw instanceof Number n) || raw instanceof Double || raw instanceof Float) return getDefault();
      long v = n.longValue();
      return (int) Math.max(min, Math.min(max, v));
    }
  }

  public static class DoubleValue extends ConfigValue<Double> {
    private final double min;
    private final double max;

    DoubleValue(List<String> path, double def, double min, double max) {
      super(path, def);
      this.min = min;
      this.max = max;
    }

    @Override
    Double convert(Object raw) {
      return raw instanceof Number n ? n.doubleValue() : getDefault();
    }

    @Override
    Object correct(Object raw) {
      if (!(raw instanceof Number n)) return getDefault();
      double v = n.doubleValue();
      if (Double.isNaN(v)) return getDefault();
      return Math.max(min, Math.min(max, v));
    }
  }
}
