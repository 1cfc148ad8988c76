// Stand-in for GeckoLib's AutoGlowingGeoLayer: only what solnevo calls, not the real library.
package software.bernie.geckolib.renderer.layer;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

/** Draws the "_glowmask" texture fullbright (nothing is drawn here). */
public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
  public AutoGlowingGeoLayer(GeoRenderer<T> renderer) {
    super(renderer);
  }
}
