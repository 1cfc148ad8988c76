// Stand-in for Minecraft's Registry: only what solnevo calls, not the real game.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * A two-way map id <-> value, in registration order, plus tag contents.
 * Tags hold entry ids and "#namespace:path" references to other tags of the same registry;
 * they are resolved when asked, so values registered later still count.
 */
public class Registry<T> implements Iterable<T> {
  private final ResourceKey<? extends Registry<T>> key;
  private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
  private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
  private final Map<ResourceLocation, Set<String>> tags = new LinkedHashMap<>();

  public Registry(ResourceKey<? extends Registry<T>> key) {
    this.key = key;
  }

  public ResourceKey<? extends Registry<T>> key() {
    return key;
  }

  /** Adds a value under an id; a second value for the same id is refused. */
  public <V extends T> V register(ResourceLocation id, V value) {
    // Minecraft freezes its registries after loading and then refuses new entries. This stub
    // accepts registrations at any time and refuses only a repeated id.
    if (byId.containsKey(id)) {
      throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
    }
    byId.put(id, value);
    byValue.put(value, id);
    return value;
  }

  public static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
    return registry.register(id, value);
  }

  public T get(ResourceLocation id) {
    return id == null ? null : byId.get(id);
  }

  public T m_7745_(ResourceLocation id) {
    return get(id);
  }

  public ResourceLocation getKey(T value) {
    return byValue.get(value);
  }

  public ResourceLocation m_7981_(T value) {
    return getKey(value);
  }

  public boolean containsKey(ResourceLocation id) {
    return byId.containsKey(id);
  }

  @Override
  public Iterator<T> iterator() {
    return Collections.unmodifiableCollection(byId.values()).iterator();
  }

  /** The entry holder for a key; fails if nothing is registered under it. */
  public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
    if (!containsKey(k.location())) {
      throw new IllegalStateException("Missing key in " + key.location() + ": " + k.location());
    }
    return new Holder.Reference<>(this, k);
  }

  /** Codec of entries by their id string. */
  public Codec<T> byNameCodec() {
    return Codec.of(json -> {
      ResourceLocation id = json.isJsonPrimitive() ? ResourceLocation.tryParse(json.getAsString()) : null;
      T v = get(id);
      return v == null ? DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + json)
          : DataResult.success(v);
    }, v -> {
      ResourceLocation id = getKey(v);
      return id == null ? DataResult.error(() -> "Unknown registry element " + v)
          : DataResult.<JsonElement>success(new JsonPrimitive(id.toString()));
    });
  }

  // ---- tags (stand-in: filled by TagFiles or by code that sets up vanilla content) ----

  /** Adds an entry id, or "#ns:path" for another tag, to a tag. */
  public void addToTag(TagKey<T> tag, String entry) {
    tags.computeIfAbsent(tag.location(), k -> new LinkedHashSet<>()).add(entry);
  }

  public void addToTag(TagKey<T> tag, T value) {
    ResourceLocation id = getKey(value);
    if (id == null) {
      throw new IllegalArgumentException("Not registered in " + key.location() + ": " + value);
    }
    addToTag(tag, id.toString());
  }

  public void clearTag(TagKey<T> tag) {
    tags.remove(tag.location());
  }

  public boolean isInTag(TagKey<T> tag, T value) {
    ResourceLocation id = getKey(value);
    return id != null && isInTag(tag, id);
  }

  public boolean isInTag(TagKey<T> tag, ResourceLocation id) {
    return contains(tag.location(), id.toString(), new LinkedHashSet<>());
  }

  private boolean contains(ResourceLocation tag, String id, Set<ResourceLocation> seen) {
    if (!seen.add(tag)) {
      return false;
    }
    // A referenced tag with no entries, or one reached again through a cycle, simply counts as
    // empty here. Minecraft's tag loader instead reports missing or circular references as errors
    // while loading data.
    for (String e : tags.getOrDefault(tag, Set.of())) {
      if (e.startsWith("#")) {
        if (contains(new ResourceLocation(e.substring(1)), id, seen)) {
          return true;
        }
      } else if (new ResourceLocation(e).toString().equals(id)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return "Registry[" + key.location() + "]";
  }
}
