// Stand-in for Minecraft's VoxelShape: only what solnevo calls, not the real game.
package net.minecraft.world.phys.shapes;

import java.util.Collections;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A shape as a list of non-overlapping boxes (block-local coordinates, blocks = 1.0). */
public class VoxelShape {
  private final List<AABB> boxes;

  public VoxelShape(List<AABB> boxes) {
    this.boxes = List.copyOf(boxes);
  }

  public List<AABB> m_83299_() {
    return Collections.unmodifiableList(boxes);
  }

  public List<AABB> toAabbs() {
    return m_83299_();
  }

  public boolean m_83281_() {
    return boxes.isEmpty();
  }

  /** The box around every part; fails when empty. */
  public AABB m_83215_() {
    if (boxes.isEmpty()) {
      throw new UnsupportedOperationException("No bounds for empty shape.");
    }
    double x0 = Double.MAX_VALUE;
    double y0 = Double.MAX_VALUE;
    double z0 = Double.MAX_VALUE;
    double x1 = -Double.MAX_VALUE;
    double y1 = -Double.MAX_VALUE;
    double z1 = -Double.MAX_VALUE;
    for (AABB b : boxes) {
      x0 = Math.min(x0, b.minX);
      y0 = Math.min(y0, b.minY);
      z0 = Math.min(z0, b.minZ);
      x1 = Math.max(x1, b.maxX);
      y1 = Math.max(y1, b.maxY);
      z1 = Math.max(z1, b.maxZ);
    }
    return new AABB(x0, y0, z0, x1, y1, z1);
  }

  public double m_83297_(Direction.Axis axis) {
    if (boxes.isEmpty()) {
      return Double.NEGATIVE_INFINITY;
    }
    AABB b = m_83215_();
    return axis.m_6150_(b.maxX, b.maxY, b.maxZ);
  }

  @Override
  public String toString() {
    return "VoxelShape" + boxes;
  }
}
