// Stand-in for Minecraft's StateDefinition: only what solnevo calls, not the real game.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * The properties of a block and all its states (one per combination of values). States are
 * built eagerly and interned, so a state compares by identity.
 */
public class StateDefinition<O, S extends BlockState> {
  private final O owner;
  private final List<Property<?>> properties;
  private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();

  /** Makes a state for an owner and a value map. */
  public interface Factory<O, S> {
    S create(O owner, Map<Property<?>, Comparable<?>> values);
  }

  private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
    this.owner = owner;
    this.properties = List.copyOf(properties);
    List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
    combos.add(new LinkedHashMap<>());
    for (Property<?> p : properties) {
      List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
      for (Map<Property<?>, Comparable<?>> c : combos) {
        for (Comparable<?> v : p.getPossibleValues()) {
          Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
          m.put(p, v);
          next.add(m);
        }
      }
      combos = next;
    }
    for (Map<Property<?>, Comparable<?>> c : combos) {
      Map<Property<?>, Comparable<?>> key = Map.copyOf(c);
      states.put(key, factory.create(owner, key));
    }
    for (S s : states.values()) {
      s.bindStates(this);
    }
  }

  /** any(): the state with every property at its first value. */
  public S m_61090_() {
    Map<Property<?>, Comparable<?>> m = new HashMap<>();
    for (Property<?> p : properties) {
      m.put(p, p.getPossibleValues().iterator().next());
    }
    return states.get(Map.copyOf(m));
  }

  /** The interned state for a value map. */
  public S stateFor(Map<Property<?>, Comparable<?>> values) {
    return states.get(Map.copyOf(values));
  }

  public static class Builder<O, S extends BlockState> {
    private final O owner;
    private final List<Property<?>> properties = new ArrayList<>();

    public Builder(O owner) {
      this.owner = owner;
    }

    /** add(...) */
    public Builder<O, S> m_61104_(Property<?>... props) {
      for (Property<?> p : props) {
        // Accepts any name and any number of values, where the game's builder rejects a property
        // with fewer than two values or an invalid name.
        if (!properties.contains(p)) properties.add(p);
      }
      return this;
    }

    public StateDefinition<O, S> create(Factory<O, S> factory) {
      return new StateDefinition<>(owner, properties, factory);
    }
  }
}
