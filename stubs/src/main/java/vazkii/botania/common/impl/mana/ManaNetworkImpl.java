// Stand-in for Botania's ManaNetworkImpl: only what solnevo calls, not the real library.
package vazkii.botania.common.impl.mana;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.internal.ManaNetwork;
import vazkii.botania.api.mana.ManaBlockType;
import vazkii.botania.api.mana.ManaCollector;
import vazkii.botania.api.mana.ManaNetworkAction;
import vazkii.botania.api.mana.ManaPool;
import vazkii.botania.api.mana.ManaReceiver;

/** The mana network: sets of pools and collectors per level. */
public class ManaNetworkImpl implements ManaNetwork {
  public static final ManaNetworkImpl instance = new ManaNetworkImpl();

  private final Map<Level, Set<ManaPool>> pools = new WeakHashMap<>();
  private final Map<Level, Set<ManaCollector>> collectors = new WeakHashMap<>();

  @Override
  public synchronized Set<ManaPool> getAllPoolsInWorld(Level level) {
    return Collections.unmodifiableSet(new LinkedHashSet<>(pools.getOrDefault(level, Set.of())));
  }

  @Override
  public synchronized Set<ManaCollector> getAllCollectorsInWorld(Level level) {
    return Collections.unmodifiableSet(new LinkedHashSet<>(collectors.getOrDefault(level, Set.of())));
  }

  @Override
  public synchronized void fireManaNetworkEvent(ManaReceiver thing, ManaBlockType type, ManaNetworkAction action) {
    Level level = thing.getManaReceiverLevel();
    if (level == null) {
      return;
    }
    if (type == ManaBlockType.POOL && thing instanceof ManaPool pool) {
      Set<ManaPool> set = pools.computeIfAbsent(level, l -> new LinkedHashSet<>());
      if (action == ManaNetworkAction.ADD) {
        set.add(pool);
      } else {
        set.remove(pool);
      }
    } else if (type == ManaBlockType.COLLECTOR && thing instanceof ManaCollector collector) {
      Set<ManaCollector> set = collectors.computeIfAbsent(level, l -> new LinkedHashSet<>());
      if (action == ManaNetworkAction.ADD) {
        set.add(collector);
      } else {
        set.remove(collector);
      }
    }
  }

  @Override
  @Nullable
  public synchronized ManaCollector getClosestCollector(BlockPos pos, Level level, int limit) {
    return closest(collectors.getOrDefault(level, Set.of()), pos, limit);
  }

  /**
   * Every stored receiver is measured, even one whose block entity has been removed, whereas
   * Botania's search skips removed block entities.
   */
  private static <T extends ManaReceiver> T closest(Set<T> set, BlockPos pos, int limit) {
    T best = null;
    double bestDist = (double) limit * limit;
    for (T t : set) {
      double d = t.getManaReceiverPos().m_123331_(pos);
      if (d <= bestDist) {
        best = t;
        bestDist = d;
      }
    }
    return best;
  }
}
