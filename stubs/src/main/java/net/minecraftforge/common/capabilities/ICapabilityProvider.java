// Stand-in for Forge's ICapabilityProvider: only what solnevo calls, not the real library.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

/** Something that can hand out capabilities, optionally per side. */
public interface ICapabilityProvider {
  <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side);
}
