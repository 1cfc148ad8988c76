// Stand-in for Minecraft's Vec3: only what solnevo calls, not the real game.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

/** Immutable double vector. */
public class Vec3 implements Position {
  public static final Vec3 f_82478_ = new Vec3(0, 0, 0);

  public final double x;
  public final double y;
  public final double z;
  public final double f_82479_;
  public final double f_82480_;
  public final double f_82481_;

  public Vec3(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
    this.f_82479_ = x;
    this.f_82480_ = y;
    this.f_82481_ = z;
  }

  public static Vec3 m_82512_(Vec3i p) {
    return new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5);
  }

  public static Vec3 m_82528_(Vec3i p) {
    return new Vec3(p.m_123341_(), p.m_123342_(), p.m_123343_());
  }

  public static Vec3 m_82539_(Vec3i p) {
    return new Vec3(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
  }

  /** Unit look vector for a pitch and yaw in degrees. */
  public static Vec3 m_82498_(float pitch, float yaw) {
    // Exact double trigonometry; the game computes this with its float sine table, so results
    // differ in the last digits.
    double p = Math.toRadians(pitch);
    double w = Math.toRadians(yaw);
    double cp = Math.cos(p);
    return new Vec3(-Math.sin(w) * cp, -Math.sin(p), Math.cos(w) * cp);
  }

  public double m_7096_() {
    return x;
  }

  public double m_7098_() {
    return y;
  }

  public double m_7094_() {
    return z;
  }

  public Vec3 m_82520_(double dx, double dy, double dz) {
    return new Vec3(x + dx, y + dy, z + dz);
  }

  public Vec3 add(double dx, double dy, double dz) {
    return m_82520_(dx, dy, dz);
  }

  public Vec3 m_82549_(Vec3 o) {
    return m_82520_(o.x, o.y, o.z);
  }

  public Vec3 m_82546_(Vec3 o) {
    return m_82520_(-o.x, -o.y, -o.z);
  }

  public Vec3 subtract(Vec3 o) {
    return m_82546_(o);
  }

  public Vec3 m_82490_(double f) {
    return new Vec3(x * f, y * f, z * f);
  }

  public Vec3 scale(double f) {
    return m_82490_(f);
  }

  /** This vector with one coordinate replaced. */
  public Vec3 m_193103_(net.minecraft.core.Direction.Axis axis, double v) {
    return new Vec3(axis == net.minecraft.core.Direction.Axis.X ? v : x,
        axis == net.minecraft.core.Direction.Axis.Y ? v : y,
        axis == net.minecraft.core.Direction.Axis.Z ? v : z);
  }

  public Vec3 m_82542_(double fx, double fy, double fz) {
    return new Vec3(x * fx, y * fy, z * fz);
  }

  public Vec3 m_82537_(Vec3 o) {
    return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
  }

  public double m_82556_() {
    return x * x + y * y + z * z;
  }

  public double m_82553_() {
    return Math.sqrt(m_82556_());
  }

  public Vec3 m_82541_() {
    double l = m_82553_();
    return l < 1.0E-4 ? f_82478_ : new Vec3(x / l, y / l, z / l);
  }

  public double m_82557_(Vec3 o) {
    double dx = o.x - x;
    double dy = o.y - y;
    double dz = o.z - z;
    return dx * dx + dy * dy + dz * dz;
  }

  public double m_82554_(Vec3 o) {
    return Math.sqrt(m_82557_(o));
  }

  public Vec3 m_165921_(Vec3 to, double t) {
    return new Vec3(x + (to.x - x) * t, y + (to.y - y) * t, z + (to.z - z) * t);
  }

  public double m_165924_() {
    return Math.sqrt(m_165925_());
  }

  public double m_165925_() {
    return x * x + z * z;
  }

  @Override
  public boolean equals(Object o) {
    // Compares with ==, so 0.0 equals -0.0 and NaN never matches, unlike the game, which uses
    // Double.compare.
    return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z;
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(x, y, z);
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ", " + z + ")";
  }
}
