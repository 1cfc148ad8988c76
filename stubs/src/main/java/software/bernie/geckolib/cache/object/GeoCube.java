// Stand-in for GeckoLib's GeoCube: only what solnevo calls, not the real library.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

/** A baked cube: faces, pivot and rotation (radians), size in pixels. */
public record GeoCube(GeoQuad[] quads, Vector3f pivot, Vector3f rotation, Vector3f size) {
}
