// Stand-in for Botania's CoreShaders: only what solnevo calls, not the real library.
package vazkii.botania.client.core.helper;

import net.minecraft.client.renderer.ShaderInstance;

import org.jetbrains.annotations.Nullable;

/** Botania's core shaders; none are loaded without a renderer, so they read as null. */
public final class CoreShaders {
  @Nullable
  private static ShaderInstance doppleganger;
  @Nullable
  private static ShaderInstance pylon;

  @Nullable
  public static ShaderInstance doppleganger() {
    return doppleganger;
  }

  @Nullable
  public static ShaderInstance pylon() {
    return pylon;
  }

  private CoreShaders() {
  }
}
