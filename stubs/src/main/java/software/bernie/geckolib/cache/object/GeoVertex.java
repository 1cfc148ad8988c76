// Stand-in for GeckoLib's GeoVertex: only what solnevo calls, not the real library.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

/** A cube corner with texture coordinates. */
public record GeoVertex(Vector3f position, float texU, float texV) {
}
