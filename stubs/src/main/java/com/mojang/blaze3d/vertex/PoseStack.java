// Stand-in for Minecraft's PoseStack: only what solnevo calls, not the real game.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of model transforms (position matrix plus normal matrix), kept with JOML. */
public class PoseStack {
  private final Deque<Pose> stack = new ArrayDeque<>();

  public PoseStack() {
    stack.addLast(new Pose(new Matrix4f(), new Matrix3f()));
  }

  public void m_85836_() {
    Pose top = stack.getLast();
    stack.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
  }

  public void m_85849_() {
    if (stack.size() <= 1) {
      throw new IllegalStateException("PoseStack underflow");
    }
    stack.removeLast();
  }

  /** The current top entry. */
  public Pose m_85850_() {
    return stack.getLast();
  }

  /** True when only the base entry is left (push/pop balanced). */
  public boolean m_85851_() {
    return stack.size() == 1;
  }

  public int depth() {
    return stack.size();
  }

  /** translate (double) */
  public void m_85837_(double x, double y, double z) {
    m_252880_((float) x, (float) y, (float) z);
  }

  /** translate (float) */
  public void m_252880_(float x, float y, float z) {
    stack.getLast().pose.translate(x, y, z);
  }

  public void m_85841_(float x, float y, float z) {
    Pose top = stack.getLast();
    top.pose.scale(x, y, z);
    if (x == y && y == z) {
      if (x < 0) {
        top.normal.scale(-1f);
      }
      return;
    }
    // Normals follow the inverse scale, kept at unit overall size (divided by its cube root).
    float ix = 1f / x;
    float iy = 1f / y;
    float iz = 1f / z;
    float cube = (float) Math.cbrt(ix * iy * iz);
    top.normal.scale(ix / cube, iy / cube, iz / cube);
  }

  /** Rotate by a quaternion. */
  public void m_252781_(Quaternionf rotation) {
    Pose top = stack.getLast();
    top.pose.rotate(rotation);
    top.normal.rotate(rotation);
  }

  /** rotateAround a point. */
  public void m_272245_(Quaternionf rotation, float x, float y, float z) {
    Pose top = stack.getLast();
    top.pose.rotateAround(rotation, x, y, z);
    top.normal.rotate(rotation);
  }

  public void m_166856_() {
    Pose top = stack.getLast();
    top.pose.identity();
    top.normal.identity();
  }

  public void m_252931_(Matrix4f matrix) {
    stack.getLast().pose.mul(matrix);
  }

  /** One stack entry. */
  public static final class Pose {
    final Matrix4f pose;
    final Matrix3f normal;

    Pose(Matrix4f pose, Matrix3f normal) {
      this.pose = pose;
      this.normal = normal;
    }

    /** The position matrix. */
    public Matrix4f m_252922_() {
      return pose;
    }

    /** The normal matrix. */
    public Matrix3f m_252943_() {
      return normal;
    }
  }
}
