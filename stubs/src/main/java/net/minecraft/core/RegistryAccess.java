// Stand-in for Minecraft's RegistryAccess: only what solnevo calls, not the real game.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/**
 * Looks registries up by key. The stand-in keeps every registry (also the data-driven ones such
 * as damage types) in {@link BuiltInRegistries}, so one shared instance is enough.
 */
public class RegistryAccess {
  public static final RegistryAccess BUILTIN = new RegistryAccess();

  public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
    @SuppressWarnings("unchecked")
    ResourceKey<? extends Registry<T>> k = (ResourceKey<? extends Registry<T>>) (ResourceKey<?>) key;
    // An unknown key gets a new empty registry here, while Minecraft's registryOrThrow throws.
    return BuiltInRegistries.byKey(k);
  }
}
