// Stand-in for GeckoLib's RenderUtils: only what solnevo calls, not the real library.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoCube;

/** Pose helpers for drawing cubes about their pivots. */
public final class RenderUtils {
  public static void translateToPivotPoint(PoseStack pose, GeoCube cube) {
    Vector3f p = cube.pivot();
    pose.m_252880_(p.x() / 16f, p.y() / 16f, p.z() / 16f);
  }

  public static void translateAwayFromPivotPoint(PoseStack pose, GeoCube cube) {
    Vector3f p = cube.pivot();
    pose.m_252880_(-p.x() / 16f, -p.y() / 16f, -p.z() / 16f);
  }

  /** Rotates by the cube's rotation, Z then Y then X. */
  public static void rotateMatrixAroundCube(PoseStack pose, GeoCube cube) {
    Vector3f r = cube.rotation();
    if (r.z() != 0) {
      pose.m_252781_(new Quaternionf().rotationZ(r.z()));
    }
    if (r.y() != 0) {
      pose.m_252781_(new Quaternionf().rotationY(r.y()));
    }
    if (r.x() != 0) {
      pose.m_252781_(new Quaternionf().rotationX(r.x()));
    }
  }

  /** Flat (zero-thickness) cubes: a normal pointing into the flat axis is flipped to face out. */
  public static void fixInvertedFlatCube(GeoCube cube, Vector3f normal) {
    Vector3f s = cube.size();
    // Here an axis flips only when the cube is flat along it; GeckoLib flips X when the Y or Z
    // size is zero, and so on.
    if (s.x() == 0 && normal.x() < 0) {
      normal.mul(-1, 1, 1);
    }
    if (s.y() == 0 && normal.y() < 0) {
      normal.mul(1, -1, 1);
    }
    if (s.z() == 0 && normal.z() < 0) {
      normal.mul(1, 1, -1);
    }
  }

  private RenderUtils() {
  }
}
