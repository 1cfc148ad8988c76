// Stand-in for Minecraft's MinecraftServer: only what solnevo calls, not the real game.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The game server: its levels (the overworld is made by the constructor), players, a task queue
 * and the tick loop. {@link #tickServer(BooleanSupplier)} posts ServerTickEvent START, runs queued
 * tasks, ticks every level and posts ServerTickEvent END.
 */
public class MinecraftServer implements Executor {
  private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
  private final PlayerList playerList = new PlayerList(this);
  private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
  private final GameRules gameRules = new GameRules();
  private final ServerAdvancementManager advancements = new ServerAdvancementManager();
  private final LootDataManager lootData = new LootDataManager();
  private final long seed;
  private RecipeManager recipeManager;
  private Commands commands;
  private Difficulty difficulty = Difficulty.NORMAL;
  private int tickCount;

  public MinecraftServer() {
    this(0L);
  }

  public MinecraftServer(long seed) {
    this.seed = seed;
    createLevel(Level.OVERWORLD);
  }

  /** Adds (or returns) the level of a dimension. */
  public ServerLevel createLevel(ResourceKey<Level> dimension) {
    return levels.computeIfAbsent(dimension, k -> new ServerLevel(this, k, seed));
  }

  /** getLevel */
  public ServerLevel m_129880_(ResourceKey<Level> dimension) {
    return levels.get(dimension);
  }

  /** overworld */
  public ServerLevel m_129783_() {
    return levels.get(Level.OVERWORLD);
  }

  /** getAllLevels */
  public Iterable<ServerLevel> m_129785_() {
    return levels.values();
  }

  /** getPlayerList */
  public PlayerList m_6846_() {
    return playerList;
  }

  /** getGameRules */
  public GameRules m_129900_() {
    return gameRules;
  }

  public Difficulty getDifficulty() {
    return difficulty;
  }

  public void setDifficulty(Difficulty difficulty) {
    this.difficulty = difficulty;
  }

  /** registryAccess */
  public RegistryAccess m_206579_() {
    return RegistryAccess.BUILTIN;
  }

  /** getRecipeManager */
  public RecipeManager m_129894_() {
    if (recipeManager == null) {
      recipeManager = new RecipeManager();
      // data/*/recipes/*.json on the class path, read with the registered serializers
      recipeManager.loadFromClasspath();
    }
    return recipeManager;
  }

  /** getCommands */
  public Commands m_129892_() {
    if (commands == null) commands = new Commands();
    return commands;
  }

  /** getAdvancements */
  public ServerAdvancementManager m_129889_() {
    return advancements;
  }

  /** getLootData */
  public LootDataManager m_278653_() {
    return lootData;
  }

  /** getTickCount */
  public int m_129921_() {
    return tickCount;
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

  /** tickServer */
  public void tickServer(BooleanSupplier haveTime) {
    tickCount++;
    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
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
