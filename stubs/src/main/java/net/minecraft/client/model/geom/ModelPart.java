// Stand-in for Minecraft's ModelPart: only what solnevo calls, not the real game.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.RandomSource;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A node of a model: its cubes, named children, offset (in 1/16 block) and rotation (radians). */
public final class ModelPart {
  public float f_104200_;
  public float f_104201_;
  public float f_104202_;
  public float f_104203_;
  public float f_104204_;
  public float f_104205_;
  public boolean f_104207_ = true;
  private final List<Cube> cubes;
  private final Map<String, ModelPart> children;

  public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
    this.cubes = new ArrayList<>(cubes);
    this.children = new LinkedHashMap<>(children);
  }

  /** Throws NoSuchElementException when there is no such child. */
  public ModelPart m_171324_(String name) {
    ModelPart child = children.get(name);
    if (child == null) {
      throw new NoSuchElementException("Can't find part " + name);
    }
    return child;
  }

  public boolean m_233562_(String name) {
    return children.containsKey(name);
  }

  public Map<String, ModelPart> children() {
    return children;
  }

  /** No cubes of its own. */
  public boolean m_171326_() {
    return cubes.isEmpty();
  }

  public Cube m_233558_(RandomSource random) {
    return cubes.get(random.m_188503_(cubes.size()));
  }

  public void m_104227_(float x, float y, float z) {
    f_104200_ = x;
    f_104201_ = y;
    f_104202_ = z;
  }

  /** Moves the pose to this part's pivot and rotation. */
  public void m_104299_(PoseStack pose) {
    pose.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
    if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
      pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
    }
  }

  /** render(pose, consumer, light, overlay) */
  public void m_104301_(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
    m_104306_(pose, consumer, light, overlay, 1f, 1f, 1f, 1f);
  }

  /**
   * render with color: each cube's six faces go to the consumer as posed vertices (no texture
   * coordinates), then the children, keeping the pose balanced.
   */
  public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b,
      float a) {
    if (!f_104207_) {
      return;
    }
    pose.m_85836_();
    m_104299_(pose);
    Matrix4f m = pose.m_85850_().m_252922_();
    Matrix3f n = pose.m_85850_().m_252943_();
    for (Cube c : cubes) {
      float[] xs = {c.f_104335_ / 16f, c.f_104338_ / 16f};
      float[] ys = {c.f_104336_ / 16f, c.f_104339_ / 16f};
      float[] zs = {c.f_104337_ / 16f, c.f_104340_ / 16f};
      for (int axis = 0; axis < 3; axis++) {
        for (int side = 0; side < 2; side++) {
          Vector3f normal = n.transform(new Vector3f(axis == 0 ? side * 2 - 1 : 0, axis == 1 ? side * 2 - 1 : 0,
              axis == 2 ? side * 2 - 1 : 0));
          for (int corner = 0; corner < 4; corner++) {
            int i = corner == 1 || corner == 2 ? 1 : 0;
            int j = corner >= 2 ? 1 : 0;
            float x = axis == 0 ? xs[side] : xs[i];
            float y = axis == 1 ? ys[side] : axis == 0 ? ys[i] : ys[j];
            float z = axis == 2 ? zs[side] : zs[j];
            Vector3f p = m.transformPosition(x, y, z, new Vector3f());
            consumer.m_5954_(p.x, p.y, p.z, r, g, b, a, 0f, 0f, overlay, light, normal.x, normal.y, normal.z);
          }
        }
      }
    }
    for (ModelPart child : children.values()) {
      child.m_104306_(pose, consumer, light, overlay, r, g, b, a);
    }
    pose.m_85849_();
  }

  /** A box in part space (1/16 block units). */
  public static final class Cube {
    public final float f_104335_;
    public final float f_104336_;
    public final float f_104337_;
    public final float f_104338_;
    public final float f_104339_;
    public final float f_104340_;

    /**
     * Takes the box corners directly; the game's cube is built from texture offsets, size and
     * growth into textured polygons.
     */
    public Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
      this.f_104335_ = minX;
      this.f_104336_ = minY;
      this.f_104337_ = minZ;
      this.f_104338_ = maxX;
      this.f_104339_ = maxY;
      this.f_104340_ = maxZ;
    }
  }
}
