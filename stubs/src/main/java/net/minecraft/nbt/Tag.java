// Stand-in for Minecraft's Tag: only what solnevo calls, not the real game.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** An NBT value. Type ids: 1 byte .. 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[], 12 long[]. */
public interface Tag {
  int TAG_BYTE = 1;
  int TAG_SHORT = 2;
  int TAG_INT = 3;
  int TAG_LONG = 4;
  int TAG_FLOAT = 5;
  int TAG_DOUBLE = 6;
  int TAG_BYTE_ARRAY = 7;
  int TAG_STRING = 8;
  int TAG_LIST = 9;
  int TAG_COMPOUND = 10;
  int TAG_INT_ARRAY = 11;
  int TAG_LONG_ARRAY = 12;

  byte m_7060_();

  /** The value as text (a string tag's own text, numbers in decimal, SNBT-like for the rest). */
  String m_7916_();

  Tag m_6426_();

  /** Writes the payload (no type byte, no name). */
  void write(DataOutput out) throws IOException;

  /** Reads the payload of a tag of the given type id. */
  static Tag read(byte id, DataInput in) throws IOException {
    // Unlike the game's tag readers, nothing here counts bytes or nesting depth. Id 0 (end) is
    // rejected as unknown.
    switch (id) {
      case TAG_BYTE:
        return new NumericTag(TAG_BYTE, in.readByte());
      case TAG_SHORT:
        return new NumericTag(TAG_SHORT, in.readShort());
      case TAG_INT:
        return new NumericTag(TAG_INT, in.readInt());
      case TAG_LONG:
        return new NumericTag(TAG_LONG, in.readLong());
      case TAG_FLOAT:
        return new NumericTag(TAG_FLOAT, in.readFloat());
      case TAG_DOUBLE:
        return new NumericTag(TAG_DOUBLE, in.readDouble());
      case TAG_STRING:
        return StringTag.m_129297_(in.readUTF());
      case TAG_LIST:
        return ListTag.readPayload(in);
      case TAG_COMPOUND:
        return CompoundTag.readPayload(in);
      case TAG_BYTE_ARRAY: {
        byte[] a = new byte[in.readInt()];
        in.readFully(a);
        return new ArrayTag(a);
      }
      case TAG_INT_ARRAY: {
        int[] a = new int[in.readInt()];
        for (int i = 0; i < a.length; i++) {
          a[i] = in.readInt();
        }
        return new ArrayTag(a);
      }
      case TAG_LONG_ARRAY: {
        long[] a = new long[in.readInt()];
        for (int i = 0; i < a.length; i++) {
          a[i] = in.readLong();
        }
        return new ArrayTag(a);
      }
      default:
        throw new IOException("Unknown NBT tag type " + id);
    }
  }
}
