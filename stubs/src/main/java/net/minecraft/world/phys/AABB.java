// Stand-in for Minecraft's AABB: only what solnevo calls, not the real game.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;

/** Axis-aligned box. */
public class AABB {
  public final double minX;
  public final double minY;
  public final double minZ;
  public final double maxX;
  public final double maxY;
  public final double maxZ;

  public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
    minX = Math.min(x1, x2);
    minY = Math.min(y1, y2);
    minZ = Math.min(z1, z2);
    maxX = Math.max(x1, x2);
    maxY = Math.max(y1, y2);
    maxZ = Math.max(z1, z2);
  }

  public AABB(BlockPos p) {
    this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1,
        p.m_123343_() + 1);
  }

  public AABB(Vec3 a, Vec3 b) {
    this(a.x, a.y, a.z, b.x, b.y, b.z);
  }

  public AABB m_82377_(double dx, double dy, double dz) {
    return new AABB(minX - dx, minY - dy, minZ - dz, maxX + dx, maxY + dy, maxZ + dz);
  }

  public AABB inflate(double dx, double dy, double dz) {
    return m_82377_(dx, dy, dz);
  }

  public AABB m_82400_(double d) {
    return m_82377_(d, d, d);
  }

  public AABB inflate(double d) {
    return m_82400_(d);
  }

  public AABB m_82386_(double dx, double dy, double dz) {
    return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
  }

  public AABB m_82383_(Vec3 v) {
    return m_82386_(v.x, v.y, v.z);
  }

  public AABB move(BlockPos p) {
    return m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_());
  }

  /** Grows the box toward a direction (negative parts grow the min side). */
  public AABB expandTowards(double dx, double dy, double dz) {
    return new AABB(minX + Math.min(0, dx), minY + Math.min(0, dy), minZ + Math.min(0, dz),
        maxX + Math.max(0, dx), maxY + Math.max(0, dy), maxZ + Math.max(0, dz));
  }

  public AABB expandTowards(Vec3 v) {
    return expandTowards(v.x, v.y, v.z);
  }

  public boolean intersects(AABB o) {
    return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ
        && maxZ > o.minZ;
  }

  public boolean contains(double x, double y, double z) {
    return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
  }

  public boolean m_82390_(Vec3 v) {
    return contains(v.x, v.y, v.z);
  }

  public boolean contains(Vec3 v) {
    return m_82390_(v);
  }

  public Vec3 m_82399_() {
    return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
  }

  public double getXsize() {
    return maxX - minX;
  }

  /** Where the segment from a to b first enters the box (slab test), if it does. */
  public Optional<Vec3> m_82371_(Vec3 a, Vec3 b) {
    // A start point inside the box gives that start point back here, since t0 stays 0. The game's
    // clip returns empty in that case, because it only counts faces entered after the start.
    double t0 = 0;
    double t1 = 1;
    double[] from = {a.x, a.y, a.z};
    double[] d = {b.x - a.x, b.y - a.y, b.z - a.z};
    double[] lo = {minX, minY, minZ};
    double[] hi = {maxX, maxY, maxZ};
    for (int i = 0; i < 3; i++) {
      if (Math.abs(d[i]) < 1.0E-9) {
        if (from[i] < lo[i] || from[i] > hi[i]) {
          return Optional.empty();
        }
      } else {
        double ta = (lo[i] - from[i]) / d[i];
        double tb = (hi[i] - from[i]) / d[i];
        t0 = Math.max(t0, Math.min(ta, tb));
        t1 = Math.min(t1, Math.max(ta, tb));
        if (t0 > t1) {
          return Optional.empty();
        }
      }
    }
    return Optional.of(a.m_165921_(b, t0));
  }

  @Override
  public boolean equals(Object o) {
    // Compares with ==, so 0.0 equals -0.0 and NaN never matches, unlike the game, which compares
    // each bound with Double.compare.
    return o instanceof AABB b && b.minX == minX && b.minY == minY && b.minZ == minZ
        && b.maxX == maxX && b.maxY == maxY && b.maxZ == maxZ;
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ);
  }

  @Override
  public String toString() {
    return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ
        + "]";
  }
}
