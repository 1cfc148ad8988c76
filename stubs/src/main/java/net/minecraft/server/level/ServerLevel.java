// Stand-in for Minecraft's ServerLevel: only what solnevo calls, not the real game.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * A level on the server. Its tick (from MinecraftServer.tickServer) posts LevelTickEvent START,
 * runs the level tick (time, block-entity tickers, entities) and posts LevelTickEvent END.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
  /** The level's blocks with their block entities, its entities and its time, a file in the level's folder. */
  private static final String LEVEL = "level.dat";
  private final MinecraftServer server;
  /** The level's folder in the world's folder; null when the world is not kept on disk. */
  private final File dir;
  private final DimensionDataStorage dataStorage;

  public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
    super(dimension, false, seed);
    this.server = server;
    this.dir = server.levelDir(dimension);
    this.dataStorage = new DimensionDataStorage(dir == null ? null : new File(dir, "data"));
  }

  /**
   * Writes the level into its folder (when the world is kept on disk): each block by id and
   * properties, with its block entity's own save, each entity but players through its own save
   * with its type's id, the game time and time of day, and the saved data.
   */
  public void save() {
    // Everything goes into one compressed level.dat here, while the game saves chunks to region
    // files.
    if (dir == null) return;
    ListTag blocks = new ListTag();
    for (Map.Entry<BlockPos, BlockState> e : blockStates().entrySet()) {
      CompoundTag entry = NbtUtils.m_129224_(e.getKey());
      entry.m_128365_("state", NbtUtils.writeBlockState(e.getValue()));
      BlockEntity be = m_7702_(e.getKey());
      if (be != null) entry.m_128365_("entity", be.m_187480_());
      blocks.add(entry);
    }
    ListTag saved = new ListTag();
    for (Entity e : getAllEntities()) {
      if (e.m_213877_() || !e.m_6095_().canSerialize()) continue;
      CompoundTag tag = new CompoundTag();
      tag.m_128359_("id", EntityType.m_20613_(e.m_6095_()).toString());
      saved.add(e.m_20240_(tag));
    }
    CompoundTag root = new CompoundTag();
    root.m_128365_("blocks", blocks);
    root.m_128365_("entities", saved);
    root.m_128356_("Time", gameTime);
    root.m_128356_("DayTime", dayTime);
    dir.mkdirs();
    try {
      NbtIo.writeCompressed(root, new File(dir, LEVEL));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    dataStorage.m_78151_();
  }

  /**
   * Puts back the blocks and block entities, the entities (each made from its type's id and
   * loaded through its own load) and the time that {@link #save()} wrote, if any.
   */
  public void load() {
    File file = dir == null ? null : new File(dir, LEVEL);
    if (file == null || !file.isFile()) return;
    CompoundTag root;
    try {
      root = NbtIo.readCompressed(file);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    gameTime = root.m_128454_("Time");
    dayTime = root.m_128454_("DayTime");
    ListTag blocks = root.m_128437_("blocks", Tag.TAG_COMPOUND);
    for (int i = 0; i < blocks.size(); i++) {
      CompoundTag entry = blocks.m_128728_(i);
      BlockPos pos = NbtUtils.m_129239_(entry);
      m_7731_(pos, NbtUtils.readBlockState(entry.m_128469_("state")), 2);
      BlockEntity be = m_7702_(pos);
      if (be != null) be.m_142466_(entry.m_128469_("entity"));
    }
    ListTag saved = root.m_128437_("entities", Tag.TAG_COMPOUND);
    for (int i = 0; i < saved.size(); i++) {
      CompoundTag tag = saved.m_128728_(i);
      EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation(tag.m_128461_("id")));
      Entity e = type == null ? null : type.m_20615_(this);
      if (e == null) continue;
      e.m_20258_(tag);
      m_7967_(e);
    }
  }

  @Override
  public MinecraftServer m_7654_() {
    return server;
  }

  @Override
  public ServerLevel m_6018_() {
    return this;
  }

  public DimensionDataStorage m_8895_() {
    return dataStorage;
  }

  public void m_8615_(long time) {
    setDayTime(time);
  }

  @Override
  public List<ServerPlayer> m_6907_() {
    List<ServerPlayer> out = new ArrayList<>();
    for (Entity e : entities) {
      if (e instanceof ServerPlayer p) out.add(p);
    }
    return out;
  }

  public Entity m_8791_(UUID id) {
    if (id == null) return null;
    for (Entity e : entities) {
      if (id.equals(e.m_20148_())) return e;
    }
    return null;
  }

  public void m_8834_(ServerPlayer player) {
    m_7967_(player);
  }

  /**
   * Particles go only to clients, those of the players close enough (32 blocks);
   * returns how many players were sent them.
   */
  public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                 double dx, double dy, double dz, double speed) {
    int n = 0;
    for (ServerPlayer p : m_6907_()) {
      if (m_8624_(p, options, false, x, y, z, count, dx, dy, dz, speed)) n++;
    }
    return n;
  }

  /** sendParticles to one player; true if the player is close enough (512 with longDistance). */
  public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T options, boolean longDistance,
                                                     double x, double y, double z, int count,
                                                     double dx, double dy, double dz, double speed) {
    if (player.m_284548_() != this) return false;
    double range = longDistance ? 512 : 32;
    if (player.m_20275_(x, y, z) >= range * range) return false;
    if (player.connection != null) player.connection.sendParticles(options, x, y, z, count, dx, dy, dz, speed);
    return true;
  }

  /**
   * blockEvent: runs on this level at once; when the block handled it, the players within 64
   * blocks are sent it, and their client level runs it too.
   */
  @Override
  public void m_7696_(BlockPos pos, Block block, int id, int param) {
    // Runs at once here, while the game queues block events and runs them later in its level tick.
    if (!doBlockEvent(pos, block, id, param)) return;
    for (ServerPlayer p : m_6907_()) {
      if (p.connection != null && p.m_20238_(Vec3.m_82512_(pos)) < 64 * 64) {
        p.connection.sendBlockEvent(pos, block, id, param);
      }
    }
  }

  /**
   * tick; posts LevelTickEvent around the level tick, which here also spawns mobs naturally and
   * lets players start tracking the entities that came within their range.
   */
  public void tick(BooleanSupplier haveTime) {
    // Forge posts these events from MinecraftServer around the level tick, not from inside
    // ServerLevel.tick as here.
    MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this, haveTime));
    tick();
    net.minecraft.world.level.NaturalSpawner.spawnAround(this);
    updateTracking();
    MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this, haveTime));
  }

  /** Entities each player tracks (has been told about), by player. */
  private final java.util.Map<ServerPlayer, java.util.Set<Entity>> tracking = new java.util.HashMap<>();

  /**
   * When an entity comes within a player's tracking range (PacketDistributor.TRACKING_RANGE) it
   * starts being seen by the player (startSeenByPlayer, then PlayerEvent.StartTracking); when it
   * leaves the range or the level, or the player leaves, it stops (stopSeenByPlayer).
   */
  private void updateTracking() {
    // One fixed range covers every entity type here, while the game gives each type its own
    // tracking range, capped by the view distance.
    double r2 = net.minecraftforge.network.PacketDistributor.TRACKING_RANGE
        * net.minecraftforge.network.PacketDistributor.TRACKING_RANGE;
    tracking.entrySet().removeIf(t -> {
      ServerPlayer p = t.getKey();
      if (p.m_284548_() == this && entities.contains(p)) return false;
      t.getValue().forEach(e -> e.m_6452_(p));
      return true;
    });
    for (ServerPlayer p : m_6907_()) {
      java.util.Set<Entity> seen = tracking.computeIfAbsent(p, k -> new java.util.HashSet<>());
      seen.removeIf(e -> {
        if (!e.m_213877_() && e.m_9236_() == this && e.m_20280_(p) <= r2) return false;
        e.m_6452_(p);
        return true;
      });
      for (Entity e : new ArrayList<>(entities)) {
        if (e != p && !e.m_213877_() && e.m_20280_(p) <= r2 && seen.add(e)) {
          e.m_6457_(p);
          MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.StartTracking(p, e));
        }
      }
    }
  }
}
