// Stand-in for GeckoLib's GeoBone: only what solnevo calls, not the real library.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.state.BoneSnapshot;

/** A model bone: pivot, rotation (radians), cubes and child bones; remembers its initial rotation. */
public class GeoBone {
  private final String name;
  private final List<GeoBone> children = new ArrayList<>();
  private final List<GeoCube> cubes = new ArrayList<>();
  private float pivotX;
  private float pivotY;
  private float pivotZ;
  private float rotX;
  private float rotY;
  private float rotZ;
  private BoneSnapshot initialSnapshot;

  public GeoBone(@Nullable GeoBone parent, String name) {
    this.name = name;
    if (parent != null) {
      parent.children.add(this);
    }
  }

  public String getName() {
    return name;
  }

  public List<GeoBone> getChildBones() {
    return children;
  }

  public List<GeoCube> getCubes() {
    return cubes;
  }

  public float getPivotX() {
    return pivotX;
  }

  public float getPivotY() {
    return pivotY;
  }

  public float getPivotZ() {
    return pivotZ;
  }

  public float getRotX() {
    return rotX;
  }

  public float getRotY() {
    return rotY;
  }

  public float getRotZ() {
    return rotZ;
  }

  public void setRotX(float v) {
    rotX = v;
  }

  public void setRotY(float v) {
    rotY = v;
  }

  public void setRotZ(float v) {
    rotZ = v;
  }

  @Nullable
  public BoneSnapshot getInitialSnapshot() {
    // Nothing in this stub sets initialSnapshot, so this always returns null; GeckoLib fills it
    // through saveInitialSnapshot.
    return initialSnapshot;
  }
}
