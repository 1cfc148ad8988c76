// Stand-in for Forge's ForgeRegistry: only what solnevo calls, not the real library.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;

/** An IForgeRegistry over the game registry of the same key (BuiltInRegistries.byKey). */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
  /** What each missing saved id (registry id, entry id) resolved to; DROPPED when not remapped. */
  private static final Map<List<ResourceLocation>, Object> MISSING = new HashMap<>();
  private static final Object DROPPED = new Object();

  private final ResourceKey<Registry<V>> key;

  public ForgeRegistry(ResourceKey<Registry<V>> key) {
    this.key = key;
  }

  /**
   * An id read back from a world's saved data: the live entry, else, for an id no longer
   * registered, what a MissingMappingsEvent listener on the Forge bus remaps it to (the event is
   * posted once per missing id); null when nobody remaps it.
   */
  @SuppressWarnings("unchecked")
  public static <V> V fromSave(Registry<V> registry, ResourceLocation id) {
    V live = registry.get(id);
    if (live != null) return live;
    Object found = MISSING.computeIfAbsent(List.of(registry.key().location(), id), k -> {
      // Forge posts one MissingMappingsEvent holding all missing ids while a world's registry data
      // loads; this stub posts it for one id at a time and caches the result per registry and id.
      MissingMappingsEvent event = new MissingMappingsEvent(registry.key(), List.of(id));
      MinecraftForge.EVENT_BUS.post(event);
      MissingMappingsEvent.Mapping<?> m = event.getAllMappings().get(0);
      return m.getAction() == MissingMappingsEvent.Action.REMAP ? m.getTarget() : DROPPED;
    });
    return found == DROPPED ? null : (V) found;
  }

  /** The game registry behind this view. */
  public Registry<V> vanilla() {
    return BuiltInRegistries.byKey(key);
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
