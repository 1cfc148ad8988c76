// Stand-in for Minecraft's array tags (byte[], int[], long[]): only what solnevo calls, not the real game.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/** A byte, int or long array tag. */
public class ArrayTag implements Tag {
  private final Object array;

  public ArrayTag(byte[] a) {
    // The array is copied on the way in, and again by ints() on the way out, where Minecraft's
    // array tags keep and hand out the caller's own array, so changes to it show through.
    array = a.clone();
  }

  public ArrayTag(int[] a) {
    array = a.clone();
  }

  public ArrayTag(long[] a) {
    array = a.clone();
  }

  @Override
  public byte m_7060_() {
    return array instanceof byte[] ? (byte) TAG_BYTE_ARRAY
        : array instanceof int[] ? (byte) TAG_INT_ARRAY : (byte) TAG_LONG_ARRAY;
  }

  public int[] ints() {
    return array instanceof int[] a ? a.clone() : new int[0];
  }

  @Override
  public String m_7916_() {
    return toString();
  }

  @Override
  public Tag m_6426_() {
    return array instanceof byte[] b ? new ArrayTag(b)
        : array instanceof int[] a ? new ArrayTag(a) : new ArrayTag((long[]) array);
  }

  @Override
  public void write(DataOutput out) throws IOException {
    if (array instanceof byte[] b) {
      out.writeInt(b.length);
      out.write(b);
    } else if (array instanceof int[] a) {
      out.writeInt(a.length);
      for (int v : a) {
        out.writeInt(v);
      }
    } else {
      long[] a = (long[]) array;
      out.writeInt(a.length);
      for (long v : a) {
        out.writeLong(v);
      }
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ArrayTag t && Arrays.deepEquals(new Object[] {array}, new Object[] {t.array});
  }

  @Override
  public int hashCode() {
    return Arrays.deepHashCode(new Object[] {array});
  }

  @Override
  public String toString() {
    // Prints as [I;[1, 2]], not in Minecraft's SNBT form such as [I;1,2].
    return array instanceof byte[] b ? "[B;" + Arrays.toString(b) + "]"
        : array instanceof int[] a ? "[I;" + Arrays.toString(a) + "]"
        : "[L;" + Arrays.toString((long[]) array) + "]";
  }
}
