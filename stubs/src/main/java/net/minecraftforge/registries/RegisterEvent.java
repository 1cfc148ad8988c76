// Stand-in for Forge's RegisterEvent: only what solnevo calls, not the real library.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

/** Mod-bus event posted once per registry while the loader fills registries. */
public class RegisterEvent extends Event {
  private final ResourceKey<? extends Registry<?>> registryKey;
  private final Registry<?> registry;

  public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
    this.registryKey = registryKey;
    this.registry = registry;
  }

  public ResourceKey<? extends Registry<?>> getRegistryKey() {
    return registryKey;
  }

  public Registry<?> getVanillaRegistry() {
    return registry;
  }
}
