// Stand-in for Minecraft's RecipeManager: only what solnevo calls, not the real game.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * All loaded recipes, by type and by id. Recipes come from data/NS/recipes/*.json files read
 * through the registered RecipeSerializers (see {@link #loadFromClasspath()}), or are set
 * directly with {@link #m_44024_}.
 */
public class RecipeManager {
  static {
    // The vanilla crafting serializer registers as its constant initialises, before any load.
    java.util.Objects.requireNonNull(RecipeSerializer.f_44077_);
  }

  private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> byType = Map.of();
  private Map<ResourceLocation, Recipe<?>> byName = Map.of();

  /** The first recipe of the type that matches the container. */
  @SuppressWarnings("unchecked")
  public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type,
      C container, Level level) {
    for (Recipe<?> r : byType.getOrDefault(type, Map.of()).values()) {
      T recipe = (T) r;
      if (recipe.m_5818_(container, level)) {
        return Optional.of(recipe);
      }
    }
    return Optional.empty();
  }

  /**
   * The matching recipe's remaining items, else the container's stacks
   * as they are.
   */
  public <C extends Container, T extends Recipe<C>> NonNullList<ItemStack> m_44069_(RecipeType<T> type,
      C container, Level level) {
    Optional<T> recipe = m_44015_(type, container, level);
    if (recipe.isPresent()) return recipe.get().m_7457_(container);
    NonNullList<ItemStack> out = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    for (int i = 0; i < out.size(); i++) out.set(i, container.m_8020_(i));
    return out;
  }

  public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
    return Optional.ofNullable(byName.get(id));
  }

  /** Replaces every recipe with the given ones. */
  public void m_44024_(Iterable<? extends Recipe<?>> recipes) {
    Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> types = new HashMap<>();
    Map<ResourceLocation, Recipe<?>> names = new LinkedHashMap<>();
    for (Recipe<?> r : recipes) {
      if (names.put(r.m_6423_(), r) != null) {
        throw new IllegalStateException("Duplicate recipe " + r.m_6423_());
      }
      types.computeIfAbsent(r.m_6671_(), t -> new LinkedHashMap<>()).put(r.m_6423_(), r);
    }
    byType = types;
    byName = names;
  }

  /** Parses one recipe json with the serializer its "type" names. */
  public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
    if (!json.has("type")) {
      throw new JsonSyntaxException("Recipe " + id + " has no type");
    }
    ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
    RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
    if (serializer == null) {
      throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
    }
    return serializer.m_6729_(id, json);
  }

  /**
   * Loads recipes from parsed json files; ones that fail (for example vanilla types with no
   * serializer here) are skipped and returned by id with the reason.
   */
  public Map<ResourceLocation, String> load(Map<ResourceLocation, JsonElement> files) {
    List<Recipe<?>> recipes = new ArrayList<>();
    Map<ResourceLocation, String> failed = new LinkedHashMap<>();
    // Forge's "conditions" key is not checked here, and files whose path starts with an underscore
    // are not skipped, unlike the game's loader under Forge.
    files.forEach((id, json) -> {
      try {
        recipes.add(m_44045_(id, json.getAsJsonObject()));
      } catch (RuntimeException e) {
        failed.put(id, String.valueOf(e.getMessage()));
      }
    });
    m_44024_(recipes);
    return failed;
  }

  /** Loads every data/NS/recipes/**.json found on the class path (directories and jars). */
  public Map<ResourceLocation, String> loadFromClasspath() {
    return load(scanClasspath(RecipeManager.class.getClassLoader()));
  }

  /** Finds data/NS/recipes/**.json resources; ids are NS:relative/path without ".json". */
  public static Map<ResourceLocation, JsonElement> scanClasspath(ClassLoader loader) {
    // Recipes come only from the class path here, and a later root with the same id overwrites an
    // earlier one. The game reads recipes from the data packs through its resource manager, where
    // a higher pack overrides a lower one.
    Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
    try {
      Enumeration<URL> roots = loader.getResources("data");
      while (roots.hasMoreElements()) {
        URL url = roots.nextElement();
        if ("file".equals(url.getProtocol())) {
          scanDataDir(Paths.get(url.toURI()), out);
        } else if ("jar".equals(url.getProtocol())) {
          String spec = url.toString();
          String jar = spec.substring(0, spec.indexOf("!/"));
          try (FileSystem fs = FileSystems.newFileSystem(java.net.URI.create(jar), Map.of())) {
            scanDataDir(fs.getPath("/data"), out);
          }
        }
      }
    } catch (IOException | java.net.URISyntaxException e) {
      throw new IllegalStateException("Cannot scan recipes", e);
    }
    return out;
  }

  private static void scanDataDir(Path data, Map<ResourceLocation, JsonElement> out) throws IOException {
    try (Stream<Path> namespaces = Files.list(data)) {
      for (Path ns : namespaces.toList()) {
        Path recipes = ns.resolve("recipes");
        if (!Files.isDirectory(recipes)) {
          continue;
        }
        try (Stream<Path> files = Files.walk(recipes)) {
          for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
            String rel = recipes.relativize(f).toString().replace('\\', '/');
            ResourceLocation id = new ResourceLocation(ns.getFileName().toString().replace("/", ""),
                rel.substring(0, rel.length() - 5));
            try (InputStream in = Files.newInputStream(f)) {
              out.put(id, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
            }
          }
        }
      }
    }
  }
}
