// Stand-in for Minecraft's NbtIo: only what solnevo calls, not the real game.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Binary form of a root compound (type byte, empty name, payload), used by FriendlyByteBuf and,
 * gzipped, by a world's saved files.
 */
public final class NbtIo {
  private NbtIo() {}

  public static void write(CompoundTag tag, DataOutput out) throws IOException {
    out.writeByte(Tag.TAG_COMPOUND);
    out.writeUTF("");
    tag.write(out);
  }

  public static CompoundTag read(DataInput in) throws IOException {
    byte type = in.readByte();
    // A root end byte gives null here, where Minecraft's NbtIo.read throws an IOException for any
    // root that is not a compound.
    if (type == 0) {
      return null;
    }
    if (type != Tag.TAG_COMPOUND) {
      throw new IOException("Root tag must be a compound, was " + type);
    }
    in.readUTF();
    return CompoundTag.readPayload(in);
  }

  public static void writeCompressed(CompoundTag tag, File file) throws IOException {
    try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
      write(tag, out);
    }
  }

  public static CompoundTag readCompressed(File file) throws IOException {
    try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
      return read(in);
    }
  }
}
