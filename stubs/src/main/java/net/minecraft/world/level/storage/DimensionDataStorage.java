// Stand-in for Minecraft's DimensionDataStorage: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Named saved data of a level. {@link #save()} writes the dirty entries to tags kept in memory;
 * a data object asked for again after {@link #unload()} is loaded from its saved tag.
 */
public class DimensionDataStorage {
  private final Map<String, SavedData> cache = new HashMap<>();
  private final Map<String, CompoundTag> saved = new HashMap<>();

  @SuppressWarnings("unchecked")
  public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
    SavedData d = cache.get(name);
    if (d == null) {
      CompoundTag tag = saved.get(name);
      d = tag != null ? load.apply(tag) : create.get();
      cache.put(name, d);
    }
    return (T) d;
  }

  /** save: writes every dirty entry. */
  public void m_78151_() {
    for (Map.Entry<String, SavedData> e : cache.entrySet()) {
      if (e.getValue().m_77764_()) {
        saved.put(e.getKey(), e.getValue().m_7176_(new CompoundTag()));
        e.getValue().m_77760_(false);
      }
    }
  }

  /** Saves, then forgets the live objects (as a restart would). */
  public void unload() {
    m_78151_();
    cache.clear();
  }
}
