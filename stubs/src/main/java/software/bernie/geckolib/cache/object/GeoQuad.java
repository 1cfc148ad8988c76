// Stand-in for GeckoLib's GeoQuad: only what solnevo calls, not the real library.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

/** One face of a cube. */
public record GeoQuad(GeoVertex[] vertices, Vector3f normal) {
}
