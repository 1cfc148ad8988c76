// Stand-in for Brigadier's CommandContext: only what solnevo calls, not the real library.
package com.mojang.brigadier.context;

import java.util.Map;

/** The source and parsed arguments of a running command. */
public class CommandContext<S> {
  private final S source;
  private final String input;
  private final Map<String, Object> arguments;

  public CommandContext(S source, String input, Map<String, Object> arguments) {
    this.source = source;
    this.input = input;
    this.arguments = Map.copyOf(arguments);
  }

  public S getSource() {
    return source;
  }

  /** A parsed argument; int.class also accepts Integer values. */
  @SuppressWarnings("unchecked")
  public <V> V getArgument(String name, Class<V> type) {
    Object v = arguments.get(name);
    if (v == null) {
      throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
    }
    Class<?> boxed = type == int.class ? Integer.class : type == boolean.class ? Boolean.class
        : type == double.class ? Double.class : type == float.class ? Float.class
        : type == long.class ? Long.class : type;
    if (!boxed.isInstance(v)) {
      throw new IllegalArgumentException("Argument '" + name + "' is defined as "
          + v.getClass().getSimpleName() + ", not " + type);
    }
    return (V) v;
  }
}
