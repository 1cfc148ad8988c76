// Stand-in for GeckoLib's GeoRenderLayer: only what solnevo calls, not the real library.
package software.bernie.geckolib.renderer.layer;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

/** An extra render pass of a GeckoLib renderer. */
public abstract class GeoRenderLayer<T extends GeoAnimatable> {
  protected final GeoRenderer<T> renderer;

  public GeoRenderLayer(GeoRenderer<T> renderer) {
    this.renderer = renderer;
  }
}
