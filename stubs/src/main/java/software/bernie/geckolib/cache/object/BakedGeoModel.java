// Stand-in for GeckoLib's BakedGeoModel: only what solnevo calls, not the real library.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

/** A loaded model: its top-level bones. */
public record BakedGeoModel(List<GeoBone> topLevelBones) {
  /** Finds a bone by name anywhere in the tree. */
  public Optional<GeoBone> getBone(String name) {
    for (GeoBone b : topLevelBones) {
      Optional<GeoBone> found = search(b, name);
      if (found.isPresent()) {
        return found;
      }
    }
    return Optional.empty();
  }

  private static Optional<GeoBone> search(GeoBone bone, String name) {
    if (bone.getName().equals(name)) {
      return Optional.of(bone);
    }
    for (GeoBone child : bone.getChildBones()) {
      Optional<GeoBone> found = search(child, name);
      if (found.isPresent()) {
        return found;
      }
    }
    return Optional.empty();
  }
}
