// Stand-in for Minecraft's TagKey: only what solnevo calls, not the real game.
package net.minecraft.tags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * The name of a tag in a registry (interned). Its contents live in the registry
 * ({@link Registry#isInTag}), filled from data files by {@link TagFiles}.
 */
public final class TagKey<T> {
  private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();

  private final ResourceKey<? extends Registry<T>> registry;
  private final ResourceLocation location;

  private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    this.registry = registry;
    this.location = location;
  }

  @SuppressWarnings("unchecked")
  public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry,
      ResourceLocation id) {
    return (TagKey<T>) VALUES.computeIfAbsent(registry.location() + " / " + id,
        k -> new TagKey<>(registry, id));
  }

  public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry,
      ResourceLocation id) {
    return m_203882_(registry, id);
  }

  public ResourceLocation location() {
    return location;
  }

  @Override
  public String toString() {
    return "TagKey[" + registry.location() + " / " + location + "]";
  }
}
