// Stand-in for Forge's ForgeRegistry: only what solnevo calls, not the real library.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** An IForgeRegistry over the game registry of the same key (BuiltInRegistries.byKey). */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
  private final ResourceKey<Registry<V>> key;

  public ForgeRegistry(ResourceKey<Registry<V>> key) {
    this.key = key;
  }

  /** The game registry behind this view. */
  public Registry<V> vanilla() {
    return BuiltInRegistries.byKey(key);
  }

  @Override
  public ResourceKey<Registry<V>> getRegistryKey() {
    return key;
  }

  @Override
  public void register(ResourceLocation id, V value) {
    vanilla().register(id, value);
  }

  @Override
  public boolean containsKey(ResourceLocation id) {
    return vanilla().containsKey(id);
  }

  @Override
  public boolean containsValue(V value) {
    return vanilla().containsValue(value);
  }

  @Override
  public V getValue(ResourceLocation id) {
    return vanilla().get(id);
  }

  @Override
  public ResourceLocation getKey(V value) {
    return vanilla().getKey(value);
  }

  @Override
  public Set<ResourceLocation> getKeys() {
    return Collections.unmodifiableSet(vanilla().keySet());
  }

  @Override
  public Collection<V> getValues() {
    Collection<V> out = new ArrayList<>();
    for (V v : vanilla()) out.add(v);
    return Collections.unmodifiableCollection(out);
  }

  @Override
  public Codec<V> getCodec() {
    return vanilla().byNameCodec();
  }

  @Override
  public Iterator<V> iterator() {
    return getValues().iterator();
  }

  @Override
  public String toString() {
    return "ForgeRegistry[" + key.location() + "]";
  }
}
