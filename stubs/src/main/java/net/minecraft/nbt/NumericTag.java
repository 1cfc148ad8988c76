// Stand-in for Minecraft's NumericTag: only what solnevo calls, not the real game.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A number tag (byte, short, int, long, float or double), kept with its type id. */
public class NumericTag implements Tag {
  private final byte id;
  private final Number value;

  public NumericTag(int id, Number value) {
    this.id = (byte) id;
    this.value = value;
  }

  @Override
  public byte m_7060_() {
    return id;
  }

  public int m_7047_() {
    // A float or double value is cut toward zero, so -1.5 gives -1, where Minecraft's float and
    // double tags floor it to -2.
    return value.intValue();
  }

  public long m_7046_() {
    return value.longValue();
  }

  public float m_7057_() {
    return value.floatValue();
  }

  public double m_7061_() {
    return value.doubleValue();
  }

  public byte m_7063_() {
    return value.byteValue();
  }

  @Override
  public String m_7916_() {
    return value.toString();
  }

  @Override
  public Tag m_6426_() {
    return this;
  }

  @Override
  public void write(DataOutput out) throws IOException {
    switch (id) {
      case TAG_BYTE -> out.writeByte(value.byteValue());
      case TAG_SHORT -> out.writeShort(value.shortValue());
      case TAG_INT -> out.writeInt(value.intValue());
      case TAG_LONG -> out.writeLong(value.longValue());
      case TAG_FLOAT -> out.writeFloat(value.floatValue());
      default -> out.writeDouble(value.doubleValue());
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof NumericTag n && n.id == id && n.value.equals(value);
  }

  @Override
  public int hashCode() {
    return value.hashCode() * 31 + id;
  }

  @Override
  public String toString() {
    String suffix = switch (id) {
      case TAG_BYTE -> "b";
      case TAG_SHORT -> "s";
      case TAG_LONG -> "L";
      case TAG_FLOAT -> "f";
      case TAG_DOUBLE -> "d";
      default -> "";
    };
    return value + suffix;
  }
}
