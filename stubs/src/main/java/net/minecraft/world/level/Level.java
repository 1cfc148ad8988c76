// Stand-in for Minecraft's Level: only what solnevo calls, not the real game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A world: a map of positions to block states (absent means air), the block entities at those
 * positions, and a list of entities. {@link #tick()} advances time, runs block-entity tickers,
 * ticks entities and drops removed ones. Subclasses: ServerLevel, ClientLevel.
 */
public class Level implements LevelAccessor {
  public static final ResourceKey<Level> OVERWORLD =
      ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("minecraft", "overworld"));
  public static final int MIN_Y = -64;
  public static final int MAX_Y = 320;

  public final RandomSource f_46441_;
  public final RandomSource random;
  public final boolean f_46443_;
  public final boolean isClientSide;

  private final ResourceKey<Level> dimension;
  private final Map<BlockPos, BlockState> blocks = new HashMap<>();
  private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
  private final Map<Long, Map<BlockPos, BlockEntity>> blockEntitiesByChunk = new HashMap<>();
  private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
  private final Set<BlockPos> lightEmitters = new HashSet<>();
  private final Set<BlockPos> changedBlockEntities = new HashSet<>();
  private Set<BlockPos> blockUpdates;
  protected final List<Entity> entities = new ArrayList<>();
  private final ChunkSource chunkSource = new ChunkSource(this);
  protected long gameTime;
  protected long dayTime;
  protected Difficulty difficulty = Difficulty.NORMAL;
  private GameRules gameRules = new GameRules();
  private RecipeManager recipeManager;
  private DamageSources damageSources;

  protected Level(ResourceKey<Level> dimension, boolean isClientSide, long seed) {
    this.dimension = dimension;
    this.f_46443_ = isClientSide;
    this.isClientSide = isClientSide;
    this.f_46441_ = RandomSource.m_216335_(seed);
    this.random = this.f_46441_;
  }

  // ---------------------------------------------------------------- identity and time

  public ResourceKey<Level> m_46472_() {
    return dimension;
  }

  public RandomSource m_213780_() {
    return f_46441_;
  }

  public RandomSource getRandom() {
    return m_213780_();
  }

  @Override
  public long m_46467_() {
    return gameTime;
  }

  public long getGameTime() {
    return m_46467_();
  }

  public long m_46468_() {
    return dayTime;
  }

  /** setDayTime (the level's own time of day) */
  public void setDayTime(long time) {
    this.dayTime = time;
  }

  /** How much the sky light is dimmed at this time of day: 0 at noon, 11 at midnight. */
  public int skyDarken() {
    double t = Math.floorMod(dayTime, 24000L) / 24000.0;
    double sun = Math.cos((t - 0.25) * 2 * Math.PI);  // 1 at noon (6000), -1 at midnight
    // The game also dims the sky for rain and thunder; this stub reads the time of day alone.
    double light = Math.max(0, Math.min(1, 0.5 + sun));
    return (int) Math.round((1 - light) * 11);
  }

  public Difficulty m_46791_() {
    MinecraftServer server = m_7654_();
    return server != null ? server.getDifficulty() : difficulty;
  }

  @Override
  public DifficultyInstance m_6436_(BlockPos pos) {
    // The game also feeds in the chunk's inhabited time and the moon phase; this stub passes
    // neither.
    return new DifficultyInstance(m_46791_(), m_46468_());
  }

  public GameRules m_46469_() {
    MinecraftServer server = m_7654_();
    return server != null ? server.m_129900_() : gameRules;
  }

  @Override
  public MinecraftServer m_7654_() {
    return null;
  }

  public RegistryAccess m_9598_() {
    MinecraftServer server = m_7654_();
    return server != null ? server.m_206579_() : RegistryAccess.BUILTIN;
  }

  public RecipeManager m_7465_() {
    MinecraftServer server = m_7654_();
    if (server != null) return server.m_129894_();
    if (recipeManager == null) recipeManager = new RecipeManager();
    return recipeManager;
  }

  public DamageSources m_269111_() {
    if (damageSources == null) damageSources = new DamageSources(m_9598_());
    return damageSources;
  }

  // ---------------------------------------------------------------- blocks

  private static long chunkKey(int cx, int cz) {
    return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
  }

  private static long chunkKey(BlockPos pos) {
    return chunkKey(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
  }

  public boolean m_46739_(BlockPos pos) {
    return pos.m_123342_() >= MIN_Y && pos.m_123342_() < MAX_Y
        && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
  }

  @Override
  public boolean m_46749_(BlockPos pos) {
    return pos != null && m_46739_(pos);
  }

  @Override
  public boolean m_7232_(int chunkX, int chunkZ) {
    // Every chunk counts as loaded here; the game answers true only for loaded chunks.
    return true;
  }

  /** A view on the blocks of one 16x16 column. */
  public LevelChunk m_6325_(int chunkX, int chunkZ) {
    // The game returns its cached chunk; this builds a new view per call, never the same object.
    return new LevelChunk(this, chunkX, chunkZ);
  }

  /** Block entities of one chunk (live view, read-only). */
  public Map<BlockPos, BlockEntity> blockEntitiesInChunk(int chunkX, int chunkZ) {
    Map<BlockPos, BlockEntity> m = blockEntitiesByChunk.get(chunkKey(chunkX, chunkZ));
    return m == null ? Map.of() : java.util.Collections.unmodifiableMap(m);
  }

  public ChunkSource m_7726_() {
    return chunkSource;
  }

  @Override
  public BlockState m_8055_(BlockPos pos) {
    BlockState s = blocks.get(pos);
    // Outside the build height the game gives void air; this stub gives plain air for any unset
    // position.
    return s != null ? s : Blocks.f_50016_.m_49966_();
  }

  @Override
  public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
    if (!m_46739_(pos)) return false;
    pos = pos.m_7949_();
    BlockState old = m_8055_(pos);
    if (old == state) return false;
    if (state.m_60795_()) {
      blocks.remove(pos);
    } else {
      blocks.put(pos, state);
    }
    if (state.m_60791_() > 0) lightEmitters.add(pos); else lightEmitters.remove(pos);
    Block oldBlock = old.m_60734_();
    boolean blockChanged = oldBlock != state.m_60734_();
    // onRemove and onPlace run on the server only; a client level just shows the new state.
    if (!f_46443_) old.m_60753_(this, pos, state, false);
    if (blockChanged) {
      BlockEntity stale = blockEntities.get(pos);
      if (stale != null) removeBlockEntity(pos);
    } else {
      BlockEntity be = blockEntities.get(pos);
      if (be != null) {
        be.m_155250_(state);
        updateTicker(be);
      }
    }
    if (state.m_60734_() instanceof EntityBlock eb && blockEntities.get(pos) == null) {
      BlockEntity be = eb.m_142194_(pos, state);
      if (be != null) m_151523_(be);
    }
    if (blockChanged && !f_46443_) state.m_60696_(this, pos, old, false);
    // Only flag 2 is read: unlike the game, flag 1 sends no neighbour updates, neighbour shapes
    // never update, and flag 64 is ignored.
    if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
    return true;
  }

  public boolean m_46597_(BlockPos pos, BlockState state) {
    return m_7731_(pos, state, 3);
  }

  /** Replaces the block with air. */
  public boolean m_7471_(BlockPos pos, boolean isMoving) {
    // The game leaves the position's fluid behind, so a waterlogged block turns to water, and adds
    // flag 64 when moving; this stub always sets air.
    return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
  }

  @Override
  public BlockEntity m_7702_(BlockPos pos) {
    if (pos == null) return null;
    BlockEntity be = blockEntities.get(pos);
    return be == null || be.m_58901_() ? null : be;
  }

  public BlockEntity getBlockEntity(BlockPos pos) {
    return m_7702_(pos);
  }

  /** Puts a block entity at its position, replacing any other. */
  public void m_151523_(BlockEntity be) {
    BlockPos pos = be.m_58899_();
    BlockEntity old = blockEntities.get(pos);
    if (old != null && old != be) removeBlockEntity(pos);
    be.m_142339_(this);
    be.m_6339_();
    // The game ignores a block entity at a position without a block-entity block; this stub stores
    // it.
    blockEntities.put(pos, be);
    blockEntitiesByChunk.computeIfAbsent(chunkKey(pos), k -> new LinkedHashMap<>()).put(pos, be);
    updateTicker(be);
    be.onLoad();
  }

  public void removeBlockEntity(BlockPos pos) {
    BlockEntity be = blockEntities.remove(pos);
    tickers.remove(pos);
    if (be != null) {
      Map<BlockPos, BlockEntity> chunk = blockEntitiesByChunk.get(chunkKey(pos));
      if (chunk != null) chunk.remove(pos);
      be.m_7651_();
    }
  }

  @SuppressWarnings("unchecked")
  private void updateTicker(BlockEntity be) {
    BlockPos pos = be.m_58899_();
    BlockState state = be.m_58900_();
    BlockEntityTicker<BlockEntity> t = null;
    if (state.m_60734_() instanceof EntityBlock eb) {
      t = (BlockEntityTicker<BlockEntity>) eb.m_142354_(this, state,
          (net.minecraft.world.level.block.entity.BlockEntityType<BlockEntity>) be.m_58903_());
    }
    if (t != null) tickers.put(pos, t); else tickers.remove(pos);
  }

  /** All block entities, in placement order. */
  public java.util.Collection<BlockEntity> blockEntities() {
    return java.util.Collections.unmodifiableCollection(blockEntities.values());
  }

  /** Called by BlockEntity.setChanged. */
  public void blockEntityChanged(BlockPos pos) {
    changedBlockEntities.add(pos);
  }

  /**
   * Tells clients a block or its block entity changed. The position is kept
   * for a client sync when one watches this level (see {@link #watchBlockUpdates}).
   */
  public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    if (blockUpdates != null) blockUpdates.add(pos.m_7949_());
  }

  /** Starts keeping the positions passed to sendBlockUpdated, for a client that mirrors this level. */
  public void watchBlockUpdates() {
    if (blockUpdates == null) blockUpdates = new java.util.LinkedHashSet<>();
  }

  /** Positions sent by sendBlockUpdated since the last call (cleared by it), in order. */
  public List<BlockPos> takeBlockUpdates() {
    if (blockUpdates == null) return List.of();
    List<BlockPos> out = new ArrayList<>(blockUpdates);
    blockUpdates.clear();
    return out;
  }

  /** Every non-air block state by position (read-only view). */
  public Map<BlockPos, BlockState> blockStates() {
    return java.util.Collections.unmodifiableMap(blocks);
  }

  /** Runs the block's event at once (block entities get triggerEvent). */
  public void m_7696_(BlockPos pos, Block block, int id, int param) {
    doBlockEvent(pos, block, id, param);
  }

  /** The block's event on this level; true when the block (or its block entity) handled it. */
  protected boolean doBlockEvent(BlockPos pos, Block block, int id, int param) {
    BlockState state = m_8055_(pos);
    return state.m_60713_(block) && state.m_60677_(this, pos, id, param);
  }

  public void blockEvent(BlockPos pos, Block block, int id, int param) {
    m_7696_(pos, block, id, param);
  }

  // ---------------------------------------------------------------- light and redstone

  /** Sky light at a position: 15 under open sky, less further from it, 0 when shut in. */
  public int skyLight(BlockPos pos) {
    // Only occluding blocks stop light here; the game also dims sky light through partly opaque
    // blocks such as water.
    if (m_8055_(pos).canOcclude()) return 0;
    java.util.ArrayDeque<BlockPos> queue = new java.util.ArrayDeque<>();
    Map<BlockPos, Integer> dist = new HashMap<>();
    queue.add(pos);
    dist.put(pos, 0);
    while (!queue.isEmpty()) {
      BlockPos p = queue.poll();
      int d = dist.get(p);
      if (seesSky(p)) return Math.max(0, 15 - d);
      if (d >= 15) continue;
      for (Direction dir : Direction.values()) {
        BlockPos n = p.m_121945_(dir);
        if (dist.containsKey(n) || m_8055_(n).canOcclude()) continue;
        dist.put(n, d + 1);
        queue.add(n);
      }
    }
    return 0;
  }

  private boolean seesSky(BlockPos pos) {
    int x = pos.m_123341_();
    int z = pos.m_123343_();
    for (int y = pos.m_123342_() + 1; y < MAX_Y; y++) {
      BlockState s = blocks.get(new BlockPos(x, y, z));
      if (s != null && s.canOcclude()) return false;
    }
    return true;
  }

  /** Block light: the strongest emitter, less one per block of distance. */
  public int blockLight(BlockPos pos) {
    int best = 0;
    for (BlockPos e : lightEmitters) {
      // Unlike the game, block light passes through walls here, falling off by Manhattan distance:
      // an emitter of 14 three blocks away gives 11.
      int d = Math.abs(e.m_123341_() - pos.m_123341_()) + Math.abs(e.m_123342_() - pos.m_123342_())
          + Math.abs(e.m_123343_() - pos.m_123343_());
      best = Math.max(best, m_8055_(e).m_60791_() - d);
    }
    return Math.max(0, best);
  }

  @Override
  public int m_46803_(BlockPos pos) {
    return Math.max(skyLight(pos) - skyDarken(), blockLight(pos));
  }

  /** Any neighbour sends redstone power into this position. */
  public boolean m_276867_(BlockPos pos) {
    for (Direction dir : Direction.values()) {
      BlockPos n = pos.m_121945_(dir);
      // The game also lets a conducting block pass on a direct signal it receives; here only each
      // neighbour's own signal counts.
      if (m_8055_(n).m_60746_(this, n, dir) > 0) return true;
    }
    return false;
  }

  // ---------------------------------------------------------------- entities

  public boolean m_7967_(Entity entity) {
    if (entity == null || entity.m_213877_() || entities.contains(entity)) return false;
    entities.add(entity);
    return true;
  }

  /** Drops an entity from this level at once (teleports to another level, players leaving). */
  public void untrackEntity(Entity entity) {
    entities.remove(entity);
  }

  /** All entities, in the order they were added. */
  public List<Entity> getAllEntities() {
    return java.util.Collections.unmodifiableList(entities);
  }

  public List<? extends Player> m_6907_() {
    List<Player> out = new ArrayList<>();
    for (Entity e : entities) {
      if (e instanceof Player p) out.add(p);
    }
    return out;
  }

  public Entity m_6815_(int id) {
    for (Entity e : entities) {
      if (e.m_19879_() == id) return e;
    }
    return null;
  }

  public Entity getEntity(int id) {
    return m_6815_(id);
  }

  public Player m_46003_(UUID id) {
    for (Player p : m_6907_()) {
      if (p.m_20148_().equals(id)) return p;
    }
    return null;
  }

  public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
    List<T> out = new ArrayList<>();
    for (Entity e : new ArrayList<>(entities)) {
      if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(box)) {
        T t = type.cast(e);
        if (filter == null || filter.test(t)) out.add(t);
      }
    }
    return out;
  }

  /** getEntitiesOfClass without a filter */
  public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
    return m_6443_(type, box, e -> true);
  }

  /**
   * getNearestPlayer within distance (negative: any distance); spectators never count, creative
   * players not when noCreative is set.
   */
  public Player m_45924_(double x, double y, double z, double distance, boolean noCreative) {
    Player best = null;
    double bestSq = Double.MAX_VALUE;
    for (Player p : m_6907_()) {
      if (p.m_5833_() || (noCreative && p.m_7500_()) || !p.m_6084_()) continue;
      double dsq = p.m_20275_(x, y, z);
      if ((distance < 0 || dsq < distance * distance) && dsq < bestSq) {
        best = p;
        bestSq = dsq;
      }
    }
    return best;
  }

  /** No block with collision overlaps the box. */
  public boolean m_45756_(Entity entity, AABB box) {
    int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX);
    int y0 = (int) Math.floor(box.minY), y1 = (int) Math.floor(box.maxY);
    int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ);
    for (int x = x0; x <= x1; x++) {
      for (int y = y0; y <= y1; y++) {
        for (int z = z0; z <= z1; z++) {
          BlockPos p = new BlockPos(x, y, z);
          BlockState s = blocks.get(p);
          if (s == null) continue;
          // Unlike the game, solid entities and the world border are not tested, and each shape
          // counts as its whole bounding box, so an L-shaped block such as a stair collides over
          // its full bounds.
          VoxelShape shape = s.m_60812_(this, p);
          if (shape != null && !shape.m_83281_() && shape.m_83215_().move(p).intersects(box)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  // ---------------------------------------------------------------- effects (no clients)

  /** Particles are only drawn by a client level; here they are dropped. */
  public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
  }

  public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
    m_7106_(options, x, y, z, dx, dy, dz);
  }

  /** playSound at a block (sound is not played in the stand-in). */
  public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
  }

  public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    m_5594_(except, pos, sound, source, volume, pitch);
  }

  /** playSound at a point */
  public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                      float volume, float pitch) {
  }

  /** playLocalSound (client only) */
  public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                      float pitch, boolean distanceDelay) {
  }

  /** Entity events are for client copies of entities; none exist here. */
  public void m_7605_(Entity entity, byte event) {
  }

  // ---------------------------------------------------------------- ticking

  /**
   * One game tick of this level: time moves on, block-entity tickers run, entities tick and
   * removed entities are dropped.
   */
  public void tick() {
    gameTime++;
    if (m_46469_().m_46207_(GameRules.f_46140_)) dayTime++;
    // Unlike the game, no scheduled or random block ticks and no weather run here.
    tickBlockEntities();
    tickEntities();
  }

  /** Runs every block entity's ticker once. */
  public void tickBlockEntities() {
    for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> e : new ArrayList<>(tickers.entrySet())) {
      BlockEntity be = blockEntities.get(e.getKey());
      if (be == null || be.m_58901_() || tickers.get(e.getKey()) != e.getValue()) continue;
      e.getValue().tick(this, e.getKey(), m_8055_(e.getKey()), be);
    }
  }

  /** Ticks every entity once, then drops removed ones. */
  public void tickEntities() {
    for (Entity e : new ArrayList<>(entities)) {
      // The game skips passengers here and has each vehicle tick its riders; this stub ticks every
      // entity itself.
      if (!e.m_213877_()) e.m_8119_();
    }
    entities.removeIf(Entity::m_213877_);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "[" + dimension + "]";
  }
}
