// Stand-in for GeckoLib's AnimatableTexture: only what solnevo calls, not the real library.
package software.bernie.geckolib.cache.texture;

import net.minecraft.resources.ResourceLocation;

/** Animated textures: advancing frames does nothing without a renderer. */
public final class AnimatableTexture {
  public static void setAndUpdate(ResourceLocation texturePath) {
  }

  private AnimatableTexture() {
  }
}
