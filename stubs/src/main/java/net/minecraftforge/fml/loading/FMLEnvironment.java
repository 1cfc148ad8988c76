// Stand-in for Forge's FMLEnvironment: only what solnevo calls, not the real library.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** The physical side; ModLoader.load(dist) sets it. */
public final class FMLEnvironment {
  /**
   * This field is mutable and defaults to CLIENT, while Forge's is final and set at launch.
   */
  public static Dist dist = Dist.CLIENT;

  private FMLEnvironment() {
  }
}
