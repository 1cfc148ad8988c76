// Stand-in for Minecraft's DimensionDataStorage: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Named saved data of a level, each kept in the file NAME.dat of the level's data folder: read
 * when first asked for, written by {@link #m_78151_()} when dirty. Without a folder (a world not
 * kept on disk) the data lives as long as the level.
 */
public class DimensionDataStorage {
  private final Map<String, SavedData> cache = new HashMap<>();
  private final File folder;

  public DimensionDataStorage(File folder) {
    this.folder = folder;
  }

  @SuppressWarnings("unchecked")
  public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
    SavedData d = cache.get(name);
    if (d == null) {
      File file = folder == null ? null : new File(folder, name + ".dat");
      try {
        d = file != null && file.isFile() ? load.apply(NbtIo.readCompressed(file)) : create.get();
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      cache.put(name, d);
    }
    return (T) d;
  }

  /** save: writes every dirty entry to its file. */
  public void m_78151_() {
    if (folder == null) return;
    folder.mkdirs();
    for (Map.Entry<String, SavedData> e : cache.entrySet()) {
      if (e.getValue().m_77764_()) {
        try {
          // Writes the entry's tag as the whole file and rethrows a failed write; the game wraps
          // the tag under a "data" key with a data version and only logs a failure.
          NbtIo.writeCompressed(e.getValue().m_7176_(new CompoundTag()), new File(folder, e.getKey() + ".dat"));
        } catch (IOException ex) {
          throw new UncheckedIOException(ex);
        }
        e.getValue().m_77760_(false);
      }
    }
  }
}
