// Stand-in for Forge's FMLCommonSetupEvent: only what solnevo calls, not the real library.
package net.minecraftforge.fml.event.lifecycle;

/** Posted on the mod bus after registration and config loading, on both sides. */
public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
