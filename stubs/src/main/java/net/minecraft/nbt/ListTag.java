// Stand-in for Minecraft's ListTag: only what solnevo calls, not the real game.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags, all of one type. */
public class ListTag extends AbstractList<Tag> implements Tag {
  private final List<Tag> list = new ArrayList<>();
  private byte type;

  public ListTag() {
  }

  @Override
  public byte m_7060_() {
    return TAG_LIST;
  }

  /** Type id of the elements (0 while empty). */
  public int m_7264_() {
    return type;
  }

  private void check(Tag t) {
    if (t.m_7060_() == 0) {
      throw new UnsupportedOperationException("Invalid end tag in list");
    }
    if (type == 0) {
      type = t.m_7060_();
    } else if (type != t.m_7060_()) {
      throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_()
          + " to list of " + type);
    }
  }

  @Override
  public Tag get(int i) {
    return list.get(i);
  }

  @Override
  public Tag set(int i, Tag t) {
    check(t);
    return list.set(i, t);
  }

  @Override
  public void add(int i, Tag t) {
    check(t);
    list.add(i, t);
  }

  @Override
  public Tag remove(int i) {
    Tag t = list.remove(i);
    if (list.isEmpty()) {
      type = 0;
    }
    return t;
  }

  @Override
  public int size() {
    return list.size();
  }

  public CompoundTag m_128728_(int i) {
    return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
  }

  @Override
  public String m_7916_() {
    return toString();
  }

  @Override
  public ListTag m_6426_() {
    ListTag copy = new ListTag();
    for (Tag t : list) {
      copy.add(t.m_6426_());
    }
    return copy;
  }

  @Override
  public void write(DataOutput out) throws IOException {
    out.writeByte(type);
    out.writeInt(list.size());
    for (Tag t : list) {
      t.write(out);
    }
  }

  /**
   * An empty list comes back with element type 0 whatever type byte was read, and no size or depth
   * limit applies, unlike Minecraft's list reader.
   */
  static ListTag readPayload(DataInput in) throws IOException {
    byte type = in.readByte();
    int n = in.readInt();
    ListTag l = new ListTag();
    for (int i = 0; i < n; i++) {
      l.add(Tag.read(type, in));
    }
    return l;
  }

  @Override
  public String toString() {
    // Prints with a space after each comma, as [a, b], not in Minecraft's SNBT form [a,b].
    return list.toString();
  }
}
