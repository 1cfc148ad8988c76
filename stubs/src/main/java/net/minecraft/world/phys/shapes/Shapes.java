// Stand-in for Minecraft's Shapes: only what solnevo calls, not the real game.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

/** Building and combining shapes. */
public final class Shapes {
  private static final VoxelShape EMPTY = new VoxelShape(List.of());
  private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

  private Shapes() {}

  public static VoxelShape m_83040_() {
    return EMPTY;
  }

  public static VoxelShape empty() {
    return m_83040_();
  }

  public static VoxelShape m_83144_() {
    return BLOCK;
  }

  public static VoxelShape block() {
    return m_83144_();
  }

  /** A box in block units (0..1). */
  public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) {
    // Reversed bounds give an empty shape here, unlike the game, which throws when a min is above
    // its max.
    if (x0 >= x1 || y0 >= y1 || z0 >= z1) {
      return EMPTY;
    }
    return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
  }

  public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
    return m_83048_(x0, y0, z0, x1, y1, z1);
  }

  public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
    return m_83113_(a, b, BooleanOp.OR);
  }

  public static VoxelShape m_83124_(VoxelShape first, VoxelShape... rest) {
    VoxelShape s = first;
    for (VoxelShape r : rest) {
      s = m_83110_(s, r);
    }
    return s;
  }

  public static VoxelShape or(VoxelShape first, VoxelShape... rest) {
    return m_83124_(first, rest);
  }

  /**
   * Combines two shapes with an operation. Space is cut at every box edge of either shape into
   * cells; each cell is kept when op(inA, inB) holds.
   */
  public static VoxelShape m_83113_(VoxelShape a, VoxelShape b, BooleanOp op) {
    double[] xs = edges(a, b, 0);
    double[] ys = edges(a, b, 1);
    double[] zs = edges(a, b, 2);
    List<AABB> out = new ArrayList<>();
    for (int i = 0; i + 1 < xs.length; i++) {
      for (int j = 0; j + 1 < ys.length; j++) {
        for (int k = 0; k + 1 < zs.length; k++) {
          double cx = (xs[i] + xs[i + 1]) / 2;
          double cy = (ys[j] + ys[j + 1]) / 2;
          double cz = (zs[k] + zs[k + 1]) / 2;
          if (op.m_82701_(inside(a, cx, cy, cz), inside(b, cx, cy, cz))) {
            out.add(new AABB(xs[i], ys[j], zs[k], xs[i + 1], ys[j + 1], zs[k + 1]));
          }
        }
      }
    }
    // Cells are kept as separate boxes, not merged, so joining two unit boxes side by side yields
    // two boxes here, where the game merges them into fewer.
    return new VoxelShape(out);
  }

  private static boolean inside(VoxelShape s, double x, double y, double z) {
    for (AABB box : s.m_83299_()) {
      if (box.contains(x, y, z)) {
        return true;
      }
    }
    return false;
  }

  private static double[] edges(VoxelShape a, VoxelShape b, int axis) {
    java.util.TreeSet<Double> set = new java.util.TreeSet<>();
    for (VoxelShape s : new VoxelShape[] {a, b}) {
      for (AABB box : s.m_83299_()) {
        set.add(axis == 0 ? box.minX : axis == 1 ? box.minY : box.minZ);
        set.add(axis == 0 ? box.maxX : axis == 1 ? box.maxY : box.maxZ);
      }
    }
    double[] out = new double[set.size()];
    int i = 0;
    for (double d : set) {
      out[i++] = d;
    }
    return out;
  }
}
