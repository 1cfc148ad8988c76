// Stand-in for Minecraft's tag loading: only what solnevo needs (data files into registry tags), not the real game.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Reads data/NAMESPACE/tags/DIR/PATH.json files into the registries' tags. DIR "blocks",
 * "items", "entity_types" and "fluids" name the block/item/entity_type/fluid registries; any other
 * DIR is taken as the registry path itself (e.g. "damage_type").
 */
public final class TagFiles {
  private static final Map<String, String> DIRS =
      Map.of("blocks", "block", "items", "item", "entity_types", "entity_type", "fluids", "fluid",
          "game_events", "game_event");

  private TagFiles() {}

  /** Loads from every "data" directory or jar entry visible to the class loader. */
  public static void loadFromClasspath(ClassLoader loader) {
    try {
      Enumeration<URL> roots = loader.getResources("data");
      while (roots.hasMoreElements()) {
        URI uri = roots.nextElement().toURI();
        if ("jar".equals(uri.getScheme())) {
          FileSystem fs;
          try {
            fs = FileSystems.newFileSystem(uri, Map.of());
          } catch (FileSystemAlreadyExistsException e) {
            fs = FileSystems.getFileSystem(uri);
          }
          load(fs.provider().getPath(uri));
        } else {
          load(Paths.get(uri));
        }
      }
    } catch (IOException | java.net.URISyntaxException e) {
      throw new IllegalStateException("Could not read tag files", e);
    }
  }

  /** Loads every tag file under a "data" directory. */
  public static void load(Path dataDir) throws IOException {
    if (!Files.isDirectory(dataDir)) {
      return;
    }
    try (Stream<Path> namespaces = Files.list(dataDir)) {
      for (Path ns : namespaces.toList()) {
        Path tags = ns.resolve("tags");
        if (!Files.isDirectory(tags)) {
          continue;
        }
        try (Stream<Path> dirs = Files.list(tags)) {
          for (Path dir : dirs.toList()) {
            loadDir(ns.getFileName().toString().replace("/", ""), dir);
          }
        }
      }
    }
  }

  private static void loadDir(String namespace, Path dir) throws IOException {
    String dirName = dir.getFileName().toString().replace("/", "");
    String registryPath = DIRS.getOrDefault(dirName, dirName);
    Registry<Object> registry = BuiltInRegistries.byKey(
        ResourceKey.createRegistryKey(new ResourceLocation("minecraft", registryPath)));
    List<Path> files;
    try (Stream<Path> walk = Files.walk(dir)) {
      files = walk.filter(p -> p.toString().endsWith(".json")).sorted().toList();
    }
    for (Path file : files) {
      String rel = dir.relativize(file).toString().replace('\\', '/');
      ResourceLocation id = new ResourceLocation(namespace, rel.substring(0, rel.length() - 5));
      try (Reader r = Files.newBufferedReader(file)) {
        apply(registry, TagKey.create(registry.key(), id), JsonParser.parseReader(r).getAsJsonObject());
      }
    }
  }

  /** Applies one tag file: "replace" clears earlier contents, "values" are ids or #tags. */
  public static <T> void apply(Registry<T> registry, TagKey<T> tag, JsonObject json) {
    if (json.has("replace") && json.get("replace").getAsBoolean()) {
      registry.clearTag(tag);
    }
    for (JsonElement e : json.getAsJsonArray("values")) {
      // An object entry's "required" flag is ignored here, while Minecraft skips an optional entry
      // it cannot find.
      String entry = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
      registry.addToTag(tag, entry);
    }
  }
}
