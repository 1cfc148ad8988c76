// Stand-in for Minecraft's MinecraftServer: only what solnevo calls, not the real game.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import net.minecraft.advancements.Advancement;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagFiles;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.TickEvent;

/**
 * The game server: its levels (the overworld is made by the constructor), players, a task queue
 * and the tick loop. {@link #tickServer(BooleanSupplier)} posts ServerTickEvent START, runs queued
 * tasks, ticks every level and posts ServerTickEvent END. A server given a world folder loads its
 * levels from it and saves them there when it stops.
 */
public class MinecraftServer implements Executor {
  private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
  private final PlayerList playerList = new PlayerList(this);
  private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
  private final GameRules gameRules = new GameRules();
  private final ServerAdvancementManager advancements = new ServerAdvancementManager();
  private final LootDataManager lootData = new LootDataManager();
  private final LootModifierManager lootModifiers = new LootModifierManager();
  private final long seed;
  private final File worldDir;
  private RecipeManager recipeManager;
  private Commands commands;
  private Difficulty difficulty = Difficulty.NORMAL;

  public MinecraftServer() {
    this(0L);
  }

  public MinecraftServer(long seed) {
    this(seed, null);
  }

  /** A server whose world is kept in worldDir (null: nothing is kept on disk). */
  public MinecraftServer(long seed, File worldDir) {
    this.seed = seed;
    this.worldDir = worldDir;
    net.minecraftforge.server.ServerLifecycleHooks.setCurrentServer(this);
    reloadData();
    createLevel(Level.OVERWORLD);
  }

  /**
   * Loads the data packs on the class path (data/NS/...): tags, recipes, damage types,
   * advancements and global loot modifiers; loot tables are read when first asked for. Create
   * the server after the mod registries are filled (ModLoader.load), as the real game does.
   */
  public void reloadData() {
    ClassLoader cl = MinecraftServer.class.getClassLoader();
    TagFiles.loadFromClasspath(cl);
    m_129894_().loadFromClasspath();
    scanData(cl, "damage_type").forEach((id, json) -> {
      // Damage types go into a global built-in registry and are never replaced once present; in
      // the game they are a data-pack registry, read per world when it loads.
      if (!BuiltInRegistries.DAMAGE_TYPE.containsKey(id)) {
        JsonObject o = json.getAsJsonObject();
        BuiltInRegistries.DAMAGE_TYPE.register(id, new DamageType(o.get("message_id").getAsString(),
            o.has("exhaustion") ? o.get("exhaustion").getAsFloat() : 0f));
      }
    });
    scanData(cl, "advancements").forEach((id, json) ->
        advancements.add(id, Advancement.fromJson(id, json.getAsJsonObject())));
    lootModifiers.load(cl);
  }

  /** Every data/NS/DIR/PATH.json on the class path, by NS:PATH (DIR may have several parts). */
  public static Map<ResourceLocation, JsonElement> scanData(ClassLoader cl, String dir) {
    Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
    try {
      Enumeration<URL> roots = cl.getResources("data");
      while (roots.hasMoreElements()) {
        URI uri = roots.nextElement().toURI();
        Path data;
        if ("jar".equals(uri.getScheme())) {
          FileSystem fs;
          try {
            fs = FileSystems.newFileSystem(uri, Map.of());
          } catch (FileSystemAlreadyExistsException e) {
            fs = FileSystems.getFileSystem(uri);
          }
          data = fs.provider().getPath(uri);
        } else {
          data = Paths.get(uri);
        }
        try (Stream<Path> namespaces = Files.list(data)) {
          for (Path ns : (Iterable<Path>) namespaces::iterator) {
            Path base = ns.resolve(dir);
            if (!Files.isDirectory(base)) continue;
            String nsName = ns.getFileName().toString().replace("/", "");
            try (Stream<Path> files = Files.walk(base)) {
              for (Path f : (Iterable<Path>) files::iterator) {
                String rel = base.relativize(f).toString().replace('\\', '/');
                if (!rel.endsWith(".json")) continue;
                try (Reader r = Files.newBufferedReader(f)) {
                  out.put(new ResourceLocation(nsName, rel.substring(0, rel.length() - 5)), JsonParser.parseReader(r));
                }
              }
            }
          }
        }
      }
    } catch (IOException | URISyntaxException e) {
      throw new IllegalStateException("Could not read data/" + dir, e);
    }
    return out;
  }

  /** Adds (or returns) the level of a dimension, with what was saved of it. */
  public ServerLevel createLevel(ResourceKey<Level> dimension) {
    ServerLevel level = levels.get(dimension);
    if (level == null) {
      level = new ServerLevel(this, dimension, seed);
      levels.put(dimension, level);
      level.load();
    }
    return level;
  }

  /** A level's folder in the world's folder (dimensions/NS/PATH), or null when the world is not kept. */
  public File levelDir(ResourceKey<Level> dimension) {
    if (worldDir == null) return null;
    ResourceLocation id = dimension.m_135782_();
    return new File(worldDir, "dimensions/" + id.m_135827_() + "/" + id.m_135815_());
  }

  /** A player's file in the world's folder (playerdata/UUID.dat), or null when the world is not kept. */
  public File playerFile(UUID id) {
    return worldDir == null ? null : new File(worldDir, "playerdata/" + id + ".dat");
  }

  /** Stops the server: every player and every level is saved. */
  public void stopServer() {
    playerList.saveAll();
    for (ServerLevel level : levels.values()) {
      level.save();
    }
  }

  public ServerLevel m_129880_(ResourceKey<Level> dimension) {
    return levels.get(dimension);
  }

  public ServerLevel m_129783_() {
    return levels.get(Level.OVERWORLD);
  }

  public Iterable<ServerLevel> m_129785_() {
    return levels.values();
  }

  public PlayerList m_6846_() {
    return playerList;
  }

  public GameRules m_129900_() {
    return gameRules;
  }

  public Difficulty getDifficulty() {
    return difficulty;
  }

  public void setDifficulty(Difficulty difficulty) {
    // Only stores the value; the game's setDifficulty also takes a forced flag, writes the world
    // data, updates mob spawning and tells every player.
    this.difficulty = difficulty;
  }

  public RegistryAccess m_206579_() {
    // Always the same shared access here; the game's server hands out its own registries,
    // including the data-pack ones loaded with the world.
    return RegistryAccess.BUILTIN;
  }

  public RecipeManager m_129894_() {
    if (recipeManager == null) {
      recipeManager = new RecipeManager();
      // data/*/recipes/*.json on the class path, read with the registered serializers
      recipeManager.loadFromClasspath();
    }
    return recipeManager;
  }

  public Commands m_129892_() {
    // Built and announced with RegisterCommandsEvent on the first call here; the game rebuilds its
    // commands with each data reload.
    if (commands == null) {
      commands = new Commands();
      net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
          new net.minecraftforge.event.RegisterCommandsEvent(commands.m_82094_()));
    }
    return commands;
  }

  public ServerAdvancementManager m_129889_() {
    return advancements;
  }

  public LootDataManager m_278653_() {
    return lootData;
  }

  /** Forge's global loot modifiers, read with the rest of the data. */
  public LootModifierManager getLootModifierManager() {
    return lootModifiers;
  }

  /** Queues a task; queued tasks run at the start of the next server tick. */
  @Override
  public void execute(Runnable task) {
    tasks.add(task);
  }

  /** Runs every queued task (including ones queued while running). */
  public void runAllTasks() {
    Runnable r;
    while ((r = tasks.poll()) != null) {
      r.run();
    }
  }

  public void tickServer(BooleanSupplier haveTime) {
    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
    // Queued tasks run inside the tick here, right after START; the game's main loop runs them
    // between ticks instead.
    runAllTasks();
    for (ServerLevel level : new ArrayList<>(levels.values())) {
      level.tick(haveTime);
    }
    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
  }

  public void tickServer() {
    tickServer(() -> true);
  }
}
