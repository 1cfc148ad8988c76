// Stand-in for Botania's ManaNetwork: only what solnevo calls, not the real library.
package vazkii.botania.api.internal;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.mana.ManaBlockType;
import vazkii.botania.api.mana.ManaCollector;
import vazkii.botania.api.mana.ManaNetworkAction;
import vazkii.botania.api.mana.ManaPool;
import vazkii.botania.api.mana.ManaReceiver;

/** Per-level lists of the mana pools and collectors that announced themselves. */
public interface ManaNetwork {
  Set<ManaPool> getAllPoolsInWorld(Level level);

  Set<ManaCollector> getAllCollectorsInWorld(Level level);

  /** Adds or removes a pool or collector. */
  void fireManaNetworkEvent(ManaReceiver thing, ManaBlockType type, ManaNetworkAction action);

  @Nullable
  ManaCollector getClosestCollector(BlockPos pos, Level level, int limit);
}
