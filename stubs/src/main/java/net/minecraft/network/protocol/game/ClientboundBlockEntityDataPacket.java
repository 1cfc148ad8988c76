// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: only what solnevo calls, not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A block entity's update tag, sent to clients. */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
  private final BlockPos pos;
  private final CompoundTag tag;

  public ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
    this.pos = pos;
    this.tag = tag;
  }

  public ClientboundBlockEntityDataPacket(FriendlyByteBuf buf) {
    this(buf.m_130135_(), buf.m_130260_());
  }

  /** Packet with the block entity's update tag (getUpdateTag). */
  public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) {
    CompoundTag t = be.m_5995_();
    return new ClientboundBlockEntityDataPacket(be.m_58899_(), t.m_128456_() ? null : t);
  }

  public BlockPos m_131703_() {
    return pos;
  }

  public CompoundTag m_131708_() {
    return tag;
  }

  @Override
  public void m_5779_(FriendlyByteBuf buf) {
    // No block entity type is written between position and tag, unlike the game's packet.
    buf.m_130064_(pos);
    buf.m_130079_(tag);
  }

  @Override
  public void m_5797_(ClientGamePacketListener listener) {
    listener.m_5998_(this);
  }
}
