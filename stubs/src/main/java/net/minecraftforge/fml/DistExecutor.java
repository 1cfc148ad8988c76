// Stand-in for Forge's DistExecutor: only what solnevo calls, not the real library.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Runs code only on the given physical side; the outer supplier is not even called elsewhere. */
public final class DistExecutor {
  private DistExecutor() {
  }

  public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
    if (FMLEnvironment.dist == dist) toRun.get().run();
  }

}
