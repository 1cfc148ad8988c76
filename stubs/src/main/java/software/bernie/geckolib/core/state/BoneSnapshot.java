// Stand-in for GeckoLib's BoneSnapshot: only what solnevo calls, not the real library.
package software.bernie.geckolib.core.state;

/** A bone's rotation at one moment. */
public class BoneSnapshot {
  private final float rotX;
  private final float rotY;
  private final float rotZ;

  public BoneSnapshot(float rotX, float rotY, float rotZ) {
    this.rotX = rotX;
    this.rotY = rotY;
    this.rotZ = rotZ;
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
}
