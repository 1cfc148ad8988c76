// Stand-in for Forge's RegistryObject: only what solnevo calls, not the real library.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A handle to a registry entry that exists once its registry has been filled. */
public final class RegistryObject<T> implements Supplier<T> {
  private final ResourceLocation name;
  private final ResourceKey<? extends Registry<?>> registryKey;
  private T value;

  RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
    this.name = name;
    this.registryKey = registryKey;
  }

  /** A handle to an entry registered directly (not through a DeferredRegister). */
  public static <T> RegistryObject<T> present(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey,
      T value) {
    RegistryObject<T> o = new RegistryObject<>(name, registryKey);
    o.value = value;
    return o;
  }

  void bind(T v) {
    this.value = v;
  }

  /** The entry; throws NullPointerException before registration. */
  @Override
  public T get() {
    return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
  }

  public ResourceLocation getId() {
    return name;
  }

  @Override
  public String toString() {
    return "RegistryObject[" + name + "]";
  }
}
