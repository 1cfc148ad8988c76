// Stand-in for Forge's PacketDistributor: only what solnevo calls, not the real library.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Picks the players a server-to-client packet goes to. */
public class PacketDistributor<T> {
  /** Range within which players count as tracking an entity. */
  public static final double TRACKING_RANGE = 80.0;

  /** One player. */
  public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((d, p) -> List.of(p.get()));

  /** Players in a dimension within a radius of a point, except an optional excluded one. */
  public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((d, s) -> near(s.get()));

  /** Players near an entity (its trackers), without the entity itself. */
  public static final PacketDistributor<Entity> TRACKING_ENTITY =
      new PacketDistributor<>((d, s) -> tracking(s.get(), false));

  /** Players near an entity, plus the entity when it is a player. */
  public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
      new PacketDistributor<>((d, s) -> tracking(s.get(), true));

  private final BiFunction<PacketDistributor<T>, Supplier<T>, List<ServerPlayer>> resolver;

  private PacketDistributor(BiFunction<PacketDistributor<T>, Supplier<T>, List<ServerPlayer>> resolver) {
    this.resolver = resolver;
  }

  public PacketTarget with(Supplier<T> input) {
    // Forge's PacketTarget wraps a function that sends a packet to the chosen connections; here it
    // only yields the player list, which is worked out again on each players() call.
    return new PacketTarget(() -> resolver.apply(this, input));
  }

  private static List<ServerPlayer> tracking(Entity entity, boolean self) {
    List<ServerPlayer> out = new ArrayList<>();
    Level level = entity.m_9236_();
    for (Player p : level.m_6907_()) {
      if (!(p instanceof ServerPlayer sp)) continue;
      if (p == entity) {
        if (self) out.add(sp);
      } else if (dist2(p, entity) <= TRACKING_RANGE * TRACKING_RANGE) {
        out.add(sp);
      }
    }
    if (self && entity instanceof ServerPlayer sp && !out.contains(sp)) out.add(sp);
    return out;
  }

  private static double dist2(Entity a, Entity b) {
    double dx = a.m_20185_() - b.m_20185_();
    double dy = a.m_20186_() - b.m_20186_();
    double dz = a.m_20189_() - b.m_20189_();
    return dx * dx + dy * dy + dz * dz;
  }

  private static List<ServerPlayer> near(TargetPoint tp) {
    List<ServerPlayer> out = new ArrayList<>();
    MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
    if (server == null) return out;
    ServerLevel level = server.m_129880_(tp.dim);
    if (level == null) return out;
    for (Player p : level.m_6907_()) {
      if (!(p instanceof ServerPlayer sp) || sp == tp.excluded) continue;
      double dx = tp.x - p.m_20185_();
      double dy = tp.y - p.m_20186_();
      double dz = tp.z - p.m_20189_();
      if (dx * dx + dy * dy + dz * dz < tp.r2) out.add(sp);
    }
    return out;
  }

  /** A point, radius and dimension for NEAR. */
  public static final class TargetPoint {
    private final ServerPlayer excluded;
    private final double x;
    private final double y;
    private final double z;
    private final double r2;
    private final ResourceKey<Level> dim;

    public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
      this.excluded = excluded;
      this.x = x;
      this.y = y;
      this.z = z;
      this.r2 = r2;
      this.dim = dim;
    }

    public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
      this(null, x, y, z, r2, dim);
    }

    /** A point with a plain radius (squared internally). */
    public static Supplier<TargetPoint> p(double x, double y, double z, double r, ResourceKey<Level> dim) {
      TargetPoint tp = new TargetPoint(x, y, z, r * r, dim);
      return () -> tp;
    }
  }

  /** A resolved target: the list of receiving players is computed when the packet is sent. */
  public static final class PacketTarget {
    private final Supplier<List<ServerPlayer>> players;

    PacketTarget(Supplier<List<ServerPlayer>> players) {
      this.players = players;
    }

    public List<ServerPlayer> players() {
      return players.get();
    }
  }
}
