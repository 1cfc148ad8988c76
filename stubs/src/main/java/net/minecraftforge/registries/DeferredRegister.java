// Stand-in for Forge's DeferredRegister: only what solnevo calls, not the real library.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Collects entry suppliers of one mod for one registry. Once attached to the mod bus, it creates
 * and registers them (as modid:name, in declaration order) when RegisterEvent for its registry is posted.
 */
public class DeferredRegister<T> {
  private final ResourceKey<? extends Registry<T>> registryKey;
  private final String modid;
  private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
  private boolean attached;
  private boolean registered;

  private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
    this.registryKey = registryKey;
    this.modid = modid;
    BuiltInRegistries.byKey(registryKey);
  }

  public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
    return new DeferredRegister<>(key, modid);
  }

  @SuppressWarnings("unchecked")
  public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
    if (registered) throw new IllegalStateException("Cannot register new entries after RegisterEvent has been fired.");
    ResourceLocation id = new ResourceLocation(modid, name);
    RegistryObject<I> ret = new RegistryObject<>(id, registryKey);
    for (RegistryObject<T> o : entries.keySet()) {
      if (o.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + name);
    }
    entries.put((RegistryObject<T>) ret, sup);
    return ret;
  }

  /** Attaches this register to the mod bus. */
  public void register(IEventBus bus) {
    if (attached) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
    attached = true;
    bus.addListener(net.minecraftforge.eventbus.api.EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
  }

  @SuppressWarnings("unchecked")
  private void addEntries(RegisterEvent event) {
    if (!event.getRegistryKey().equals(registryKey)) return;
    registered = true;
    Registry<T> registry = (Registry<T>) event.getVanillaRegistry();
    for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : entries.entrySet()) {
      T value = e.getValue().get();
      if (value == null) throw new NullPointerException("Registry supplier returned null for " + e.getKey().getId());
      registry.register(e.getKey().getId(), value);
      // Forge's RegistryObject looks its value up in the registry when registries update; here the
      // created value is bound straight into the handle.
      e.getKey().bind(value);
    }
  }

  /** The handles in declaration order. */
  public Collection<RegistryObject<T>> getEntries() {
    return Collections.unmodifiableSet(entries.keySet());
  }
}
