// Stand-in for Minecraft's FriendlyByteBuf: only what solnevo calls, not the real game.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Game-level reads and writes on a Netty buffer. Unlike the real class it wraps the buffer
 * instead of being one; {@link #unwrap()} gives the buffer.
 */
public class FriendlyByteBuf {
  private final ByteBuf source;

  public FriendlyByteBuf(ByteBuf source) {
    this.source = source;
  }

  public ByteBuf unwrap() {
    return source;
  }

  // ---- plain values ----

  public FriendlyByteBuf writeInt(int v) {
    source.writeInt(v);
    return this;
  }

  public int readInt() {
    return source.readInt();
  }

  public FriendlyByteBuf writeFloat(float v) {
    source.writeFloat(v);
    return this;
  }

  public float readFloat() {
    return source.readFloat();
  }

  public FriendlyByteBuf writeDouble(double v) {
    source.writeDouble(v);
    return this;
  }

  public double readDouble() {
    return source.readDouble();
  }

  public FriendlyByteBuf writeByte(int v) {
    source.writeByte(v);
    return this;
  }

  public byte readByte() {
    return source.readByte();
  }

  public short readUnsignedByte() {
    return source.readUnsignedByte();
  }

  public FriendlyByteBuf writeBoolean(boolean v) {
    source.writeBoolean(v);
    return this;
  }

  public boolean readBoolean() {
    return source.readBoolean();
  }

  // ---- var-ints ----

  /** 7 bits a byte, low bits first, high bit set while more follow. */
  public FriendlyByteBuf m_130130_(int v) {
    while ((v & ~0x7F) != 0) {
      source.writeByte(v & 0x7F | 0x80);
      v >>>= 7;
    }
    source.writeByte(v);
    return this;
  }

  public int m_130242_() {
    int v = 0;
    int shift = 0;
    byte b;
    do {
      b = source.readByte();
      v |= (b & 0x7F) << shift;
      shift += 7;
      if (shift > 35) {
        throw new RuntimeException("VarInt too big");
      }
    } while ((b & 0x80) != 0);
    return v;
  }

  // ---- game values ----

  public FriendlyByteBuf m_130064_(BlockPos pos) {
    source.writeLong(pos.m_121878_());
    return this;
  }

  public FriendlyByteBuf writeBlockPos(BlockPos pos) {
    return m_130064_(pos);
  }

  public BlockPos m_130135_() {
    return BlockPos.of(source.readLong());
  }

  public FriendlyByteBuf m_130068_(Enum<?> v) {
    return m_130130_(v.ordinal());
  }

  public <T extends Enum<T>> T m_130066_(Class<T> type) {
    return type.getEnumConstants()[m_130242_()];
  }

  public FriendlyByteBuf m_130070_(String s) {
    // No length limit is checked, unlike the game's writeUtf, which throws EncoderException past
    // its maximum.
    byte[] b = s.getBytes(StandardCharsets.UTF_8);
    m_130130_(b.length);
    source.writeBytes(b);
    return this;
  }

  public String m_130277_() {
    // Length is unchecked, so a negative one fails here with NegativeArraySizeException. The
    // game's readUtf throws DecoderException for a negative or too long length.
    byte[] b = new byte[m_130242_()];
    source.readBytes(b);
    return new String(b, StandardCharsets.UTF_8);
  }

  public FriendlyByteBuf m_130085_(ResourceLocation id) {
    return m_130070_(id.toString());
  }

  public ResourceLocation m_130281_() {
    return new ResourceLocation(m_130277_());
  }

  public FriendlyByteBuf m_130077_(UUID id) {
    source.writeLong(id.getMostSignificantBits());
    source.writeLong(id.getLeastSignificantBits());
    return this;
  }

  public UUID m_130259_() {
    return new UUID(source.readLong(), source.readLong());
  }

  /** A compound, or a single 0 byte for null. */
  public FriendlyByteBuf m_130079_(CompoundTag tag) {
    if (tag == null) {
      source.writeByte(0);
      return this;
    }
    try {
      NbtIo.write(tag, new ByteBufOutputStream(source));
    } catch (IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
    return this;
  }

  public CompoundTag m_130260_() {
    try {
      // No byte limit is passed here, unlike the game's readNbt, which reads with a capped
      // NbtAccounter.
      return NbtIo.read(new ByteBufInputStream(source));
    } catch (IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
  }

  /** An item stack: present flag, item id, count, tag. */
  public FriendlyByteBuf m_130055_(ItemStack stack) {
    if (stack.m_41619_()) {
      writeBoolean(false);
      return this;
    }
    writeBoolean(true);
    // The item goes out as its registry name in text, where the game writes its numeric registry
    // id as a var-int.
    m_130085_(BuiltInRegistries.f_257033_.getKey(stack.m_41720_()));
    writeByte(stack.m_41613_());
    m_130079_(stack.m_41783_());
    return this;
  }

  public ItemStack m_130267_() {
    if (!readBoolean()) {
      return ItemStack.f_41583_;
    }
    Item item = BuiltInRegistries.f_257033_.get(m_130281_());
    int count = readByte();
    CompoundTag tag = m_130260_();
    ItemStack stack = new ItemStack(item, count);
    if (tag != null) {
      stack.m_41784_().m_128391_(tag);
    }
    return stack;
  }
}
