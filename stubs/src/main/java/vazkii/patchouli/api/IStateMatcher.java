// Stand-in for Patchouli's IStateMatcher: only what solnevo calls, not the real library.
package vazkii.patchouli.api;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

/** Matches a block state in a multiblock; has a state shown in previews. */
public interface IStateMatcher {
  Predicate<BlockState> getStatePredicate();
}
