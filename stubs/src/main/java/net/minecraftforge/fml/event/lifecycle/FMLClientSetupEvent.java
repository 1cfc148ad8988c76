// Stand-in for Forge's FMLClientSetupEvent: only what solnevo calls, not the real library.
package net.minecraftforge.fml.event.lifecycle;

/** Posted on the mod bus on the client after common setup. */
public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
