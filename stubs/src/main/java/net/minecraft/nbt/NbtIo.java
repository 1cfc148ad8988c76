// Stand-in for Minecraft's NbtIo: only what solnevo calls, not the real game.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Binary form of a root compound (type byte, empty name, payload), used by FriendlyByteBuf. */
public final class NbtIo {
  private NbtIo() {}

  public static void write(CompoundTag tag, DataOutput out) throws IOException {
    out.writeByte(Tag.TAG_COMPOUND);
    out.writeUTF("");
    tag.write(out);
  }

  public static CompoundTag read(DataInput in) throws IOException {
    byte type = in.readByte();
    if (type == 0) {
      return null;
    }
    if (type != Tag.TAG_COMPOUND) {
      throw new IOException("Root tag must be a compound, was " + type);
    }
    in.readUTF();
    return CompoundTag.readPayload(in);
  }
}
