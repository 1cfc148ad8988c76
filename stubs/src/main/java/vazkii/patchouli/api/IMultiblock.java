// Stand-in for Patchouli's IMultiblock: only what solnevo calls, not the real library.
package vazkii.patchouli.api;

import net.minecraft.resources.ResourceLocation;

/** A block structure. */
public interface IMultiblock {
  IMultiblock setId(ResourceLocation id);
}
