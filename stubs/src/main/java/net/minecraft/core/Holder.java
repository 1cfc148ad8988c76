// Stand-in for Minecraft's Holder: only what solnevo calls, not the real game.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A reference to a value, by registry entry or directly. */
public interface Holder<T> {
  T m_203334_();

  default Optional<ResourceKey<T>> m_203543_() {
    return Optional.empty();
  }

  default boolean m_203656_(TagKey<T> tag) {
    return false;
  }

  /** An entry of a registry: its key, and the value looked up when asked. */
  class Reference<T> implements Holder<T> {
    private final Registry<T> registry;
    private final ResourceKey<T> key;

    public Reference(Registry<T> registry, ResourceKey<T> key) {
      this.registry = registry;
      this.key = key;
    }

    @Override
    public T m_203334_() {
      T v = registry.get(key.location());
      if (v == null) {
        throw new IllegalStateException("Unbound value in registry: " + key);
      }
      return v;
    }

    @Override
    public Optional<ResourceKey<T>> m_203543_() {
      return Optional.of(key);
    }

    @Override
    public boolean m_203656_(TagKey<T> tag) {
      return registry.isInTag(tag, key.location());
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Reference<?> r && r.key == key;
    }

    @Override
    public int hashCode() {
      return key.hashCode();
    }

    @Override
    public String toString() {
      return "Reference{" + key + "}";
    }
  }
}
