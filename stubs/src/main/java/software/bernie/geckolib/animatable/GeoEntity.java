// Stand-in for GeckoLib's GeoEntity: only what solnevo calls, not the real library.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** An animated entity. */
public interface GeoEntity extends GeoAnimatable {
}
