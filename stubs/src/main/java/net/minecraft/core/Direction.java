// Stand-in for Minecraft's Direction: only what solnevo calls, not the real game.
package net.minecraft.core;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

/** The six block faces. */
public enum Direction implements StringRepresentable {
  DOWN(0, -1, 0, Axis.Y, -1),
  UP(0, 1, 0, Axis.Y, -1),
  NORTH(0, 0, -1, Axis.Z, 2),
  SOUTH(0, 0, 1, Axis.Z, 0),
  WEST(-1, 0, 0, Axis.X, 1),
  EAST(1, 0, 0, Axis.X, 3);

  private final Vec3i normal;
  private final Axis axis;
  private final int horizontalIndex;

  Direction(int dx, int dy, int dz, Axis axis, int horizontalIndex) {
    this.normal = new Vec3i(dx, dy, dz);
    this.axis = axis;
    this.horizontalIndex = horizontalIndex;
  }

  public int m_122429_() {
    return normal.m_123341_();
  }

  public int m_122430_() {
    return normal.m_123342_();
  }

  public int m_122431_() {
    return normal.m_123343_();
  }

  public Vec3i m_122436_() {
    return normal;
  }

  public Axis m_122434_() {
    return axis;
  }

  public Direction m_122424_() {
    return switch (this) {
      case DOWN -> UP;
      case UP -> DOWN;
      case NORTH -> SOUTH;
      case SOUTH -> NORTH;
      case WEST -> EAST;
      case EAST -> WEST;
    };
  }

  /** Yaw in degrees of a horizontal face (south 0, west 90, north 180, east 270). */
  public float m_122435_() {
    return (horizontalIndex & 3) * 90f;
  }

  public static Direction m_122407_(int index) {
    for (Direction d : values()) {
      // A negative index differs from Minecraft, which uses the absolute value of index % 4. For
      // -1, Minecraft gives WEST (index 1), while floorMod here gives 3 and so EAST.
      if (d.horizontalIndex == Math.floorMod(index, 4)) {
        return d;
      }
    }
    return NORTH;
  }

  /** The horizontal face nearest a yaw in degrees. */
  public static Direction m_122364_(double yaw) {
    return m_122407_((int) Math.floor(yaw / 90.0 + 0.5) & 3);
  }

  public String m_122433_() {
    return name().toLowerCase(Locale.ROOT);
  }

  @Override
  public String m_7912_() {
    return m_122433_();
  }

  /** X, Y or Z. */
  public enum Axis implements StringRepresentable, java.util.function.Predicate<Direction> {
    X, Y, Z;

    public boolean m_122479_() {
      return this != Y;
    }

    @Override
    public boolean test(Direction d) {
      return d != null && d.m_122434_() == this;
    }

    @Override
    public String m_7912_() {
      return name().toLowerCase(Locale.ROOT);
    }

    /** Picks the coordinate of this axis. */
    public double m_6150_(double x, double y, double z) {
      return this == X ? x : this == Y ? y : z;
    }
  }
}
