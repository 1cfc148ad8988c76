// Stand-in for GeckoLib's GeoRenderer: only what solnevo calls, not the real library.
package software.bernie.geckolib.renderer;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** A GeckoLib renderer: owns a model and render layers. */
public interface GeoRenderer<T extends GeoAnimatable> {
}
