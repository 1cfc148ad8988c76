// Stand-in for Patchouli's IMultiblock: only what solnevo calls, not the real library.
package vazkii.patchouli.api;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** A block structure. */
public interface IMultiblock {
  IMultiblock setId(ResourceLocation id);

  /** Whether the structure stands with its anchor ('0') at center (unrotated). */
  boolean validate(Level level, BlockPos center);
}
