// Stand-in for Minecraft's ResourceKey: only what solnevo calls, not the real game.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

/** An id inside a given registry; interned, so equal keys are the same object. */
public final class ResourceKey<T> {
  /**
   * Holds every key strongly for good, where the game interns keys weakly; entries are found by
   * the text "registry / id".
   */
  private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
  private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");

  private final ResourceLocation registryName;
  private final ResourceLocation location;

  private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
    this.registryName = registryName;
    this.location = location;
  }

  @SuppressWarnings("unchecked")
  private static <T> ResourceKey<T> intern(ResourceLocation registry, ResourceLocation id) {
    return (ResourceKey<T>) VALUES.computeIfAbsent(registry + " / " + id,
        k -> new ResourceKey<>(registry, id));
  }

  public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry,
      ResourceLocation id) {
    return intern(registry.location, id);
  }

  public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation id) {
    return intern(ROOT, id);
  }

  public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation id) {
    return m_135788_(id);
  }

  public ResourceLocation m_135782_() {
    return location;
  }

  public ResourceLocation location() {
    return m_135782_();
  }

  @Override
  public String toString() {
    return "ResourceKey[" + registryName + " / " + location + "]";
  }
}
