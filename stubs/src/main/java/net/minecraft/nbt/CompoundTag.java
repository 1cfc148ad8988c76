// Stand-in for Minecraft's CompoundTag: only what solnevo calls, not the real game.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** A string-keyed map of tags with typed getters; absent or mistyped keys read as 0/""/empty. */
public class CompoundTag implements Tag {
  /**
   * Entries keep insertion order here, so write() and toString() list keys in the order they were
   * put, where Minecraft's CompoundTag keeps them in a hash map with no set order.
   */
  private final Map<String, Tag> tags = new LinkedHashMap<>();

  public CompoundTag() {
  }

  @Override
  public byte m_7060_() {
    return TAG_COMPOUND;
  }

  // ---- put ----

  public Tag m_128365_(String key, Tag value) {
    return tags.put(key, java.util.Objects.requireNonNull(value));
  }

  public Tag put(String key, Tag value) {
    return m_128365_(key, value);
  }

  public void m_128344_(String key, byte v) {
    put(key, new NumericTag(TAG_BYTE, v));
  }

  public void m_128405_(String key, int v) {
    put(key, new NumericTag(TAG_INT, v));
  }

  public void putInt(String key, int v) {
    m_128405_(key, v);
  }

  public void m_128356_(String key, long v) {
    put(key, new NumericTag(TAG_LONG, v));
  }

  public void m_128350_(String key, float v) {
    put(key, new NumericTag(TAG_FLOAT, v));
  }

  public void m_128347_(String key, double v) {
    put(key, new NumericTag(TAG_DOUBLE, v));
  }

  public void m_128359_(String key, String v) {
    put(key, StringTag.m_129297_(v));
  }

  public void m_128379_(String key, boolean v) {
    m_128344_(key, (byte) (v ? 1 : 0));
  }

  public void m_128385_(String key, int[] v) {
    put(key, new ArrayTag(v));
  }

  /** Stores a UUID as four ints. */
  public void m_128362_(String key, UUID id) {
    long hi = id.getMostSignificantBits();
    long lo = id.getLeastSignificantBits();
    m_128385_(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
  }

  // ---- query ----

  public boolean m_128441_(String key) {
    return tags.containsKey(key);
  }

  public boolean contains(String key) {
    return m_128441_(key);
  }

  public boolean m_128456_() {
    return tags.isEmpty();
  }

  public void m_128473_(String key) {
    tags.remove(key);
  }

  private NumericTag num(String key) {
    return tags.get(key) instanceof NumericTag n ? n : null;
  }

  public byte m_128445_(String key) {
    NumericTag n = num(key);
    return n == null ? 0 : n.m_7063_();
  }

  public int m_128451_(String key) {
    NumericTag n = num(key);
    return n == null ? 0 : n.m_7047_();
  }

  public int getInt(String key) {
    return m_128451_(key);
  }

  public long m_128454_(String key) {
    NumericTag n = num(key);
    return n == null ? 0L : n.m_7046_();
  }

  public float m_128457_(String key) {
    NumericTag n = num(key);
    return n == null ? 0f : n.m_7057_();
  }

  public double m_128459_(String key) {
    NumericTag n = num(key);
    return n == null ? 0.0 : n.m_7061_();
  }

  public boolean m_128471_(String key) {
    return m_128445_(key) != 0;
  }

  public String m_128461_(String key) {
    return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
  }

  public int[] m_128465_(String key) {
    return tags.get(key) instanceof ArrayTag a ? a.ints() : new int[0];
  }

  /** The compound under the key; a fresh empty one (not stored) when absent. */
  public CompoundTag m_128469_(String key) {
    return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
  }

  public CompoundTag getCompound(String key) {
    return m_128469_(key);
  }

  /** The list under the key when its elements have the given type (or it is empty). */
  public ListTag m_128437_(String key, int elementType) {
    if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == elementType)) {
      return l;
    }
    return new ListTag();
  }

  public boolean m_128403_(String key) {
    return tags.get(key) instanceof ArrayTag a && a.m_7060_() == TAG_INT_ARRAY
        && a.ints().length == 4;
  }

  public UUID m_128342_(String key) {
    int[] a = m_128465_(key);
    if (a.length != 4) {
      throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
    }
    return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
  }

  /** Copies other's entries in; compounds are merged recursively. */
  public CompoundTag m_128391_(CompoundTag other) {
    for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
      if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) {
        mine.m_128391_(c);
      } else {
        tags.put(e.getKey(), e.getValue().m_6426_());
      }
    }
    return this;
  }

  @Override
  public CompoundTag m_6426_() {
    CompoundTag copy = new CompoundTag();
    for (Map.Entry<String, Tag> e : tags.entrySet()) {
      copy.tags.put(e.getKey(), e.getValue().m_6426_());
    }
    return copy;
  }

  @Override
  public String m_7916_() {
    return toString();
  }

  @Override
  public void write(DataOutput out) throws IOException {
    for (Map.Entry<String, Tag> e : tags.entrySet()) {
      out.writeByte(e.getValue().m_7060_());
      out.writeUTF(e.getKey());
      e.getValue().write(out);
    }
    out.writeByte(0);
  }

  /**
   * Entries are read until a zero type byte, with none of the size or depth limits that
   * Minecraft's NBT reader applies.
   */
  static CompoundTag readPayload(DataInput in) throws IOException {
    CompoundTag c = new CompoundTag();
    byte type;
    while ((type = in.readByte()) != 0) {
      String key = in.readUTF();
      c.tags.put(key, Tag.read(type, in));
    }
    return c;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CompoundTag c && c.tags.equals(tags);
  }

  @Override
  public int hashCode() {
    return tags.hashCode();
  }

  @Override
  public String toString() {
    // Keys print in insertion order and unquoted, unlike Minecraft's SNBT output, which sorts the
    // keys and quotes those containing unusual characters.
    StringBuilder sb = new StringBuilder("{");
    for (Map.Entry<String, Tag> e : tags.entrySet()) {
      if (sb.length() > 1) {
        sb.append(',');
      }
      sb.append(e.getKey()).append(':').append(e.getValue());
    }
    return sb.append('}').toString();
  }
}
