// Stand-in for Minecraft's FeatureFlagSet: only what solnevo calls, not the real game.
package net.minecraft.world.flag;

/** The enabled feature flags; the stand-in has only the vanilla set. */
public final class FeatureFlagSet {
  public static final FeatureFlagSet VANILLA = new FeatureFlagSet();

  private FeatureFlagSet() {
  }
}
