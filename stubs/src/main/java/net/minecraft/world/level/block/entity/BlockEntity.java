// Stand-in for Minecraft's BlockEntity: only what solnevo calls, not the real game.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Data and logic attached to one block position. The level field exists under both names
 * (f_58857_ and level), as does the position (f_58858_ and worldPosition); setLevel keeps both
 * level fields equal.
 */
public abstract class BlockEntity implements ICapabilityProvider {
  private final BlockEntityType<?> type;
  protected Level f_58857_;
  protected Level level;
  protected final BlockPos f_58858_;
  protected final BlockPos worldPosition;
  protected boolean f_58859_;
  private BlockState blockState;
  private boolean capsValid = true;

  public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    this.type = type;
    this.f_58858_ = pos.m_7949_();
    this.worldPosition = this.f_58858_;
    this.blockState = state;
  }

  public BlockEntityType<?> m_58903_() {
    return type;
  }

  public BlockPos m_58899_() {
    return f_58858_;
  }

  public BlockState m_58900_() {
    return blockState;
  }

  public BlockState getBlockState() {
    return m_58900_();
  }

  /** The level calls this when the block changes to another state of itself. */
  public void m_155250_(BlockState state) {
    this.blockState = state;
  }

  public Level m_58904_() {
    return f_58857_;
  }

  public void m_142339_(Level level) {
    this.f_58857_ = level;
    this.level = level;
  }

  public boolean m_58901_() {
    return f_58859_;
  }

  public void m_7651_() {
    this.f_58859_ = true;
    invalidateCaps();
  }

  public void m_6339_() {
    this.f_58859_ = false;
  }

  /** Marks the chunk as needing a save. */
  public void m_6596_() {
    // Only flags the chunk. The real method also updates neighbouring comparators when the block
    // is not air.
    if (f_58857_ != null) {
      f_58857_.blockEntityChanged(f_58858_);
    }
  }

  public void setChanged() {
    m_6596_();
  }

  /**
   * Does nothing here. Forge's load also restores the ForgeData and ForgeCaps entries from the
   * tag.
   */
  public void m_142466_(CompoundTag tag) {
  }

  protected void m_183515_(CompoundTag tag) {
  }

  public final CompoundTag m_187480_() {
    CompoundTag tag = new CompoundTag();
    m_183515_(tag);
    return tag;
  }

  /**
   * A new block entity of the type named by the tag's "id" (or, without one, the
   * type of the state's block), loaded from the tag.
   */
  public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
    BlockEntity be = null;
    if (tag.m_128441_("id")) {
      BlockEntityType<?> t = BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7745_(new ResourceLocation(tag.m_128461_("id")));
      if (t != null) be = t.m_155264_(pos, state);
    } else if (state.m_60734_() instanceof net.minecraft.world.level.block.EntityBlock eb) {
      be = eb.m_142194_(pos, state);
    }
    if (be != null) be.m_142466_(tag);
    return be;
  }

  public CompoundTag m_5995_() {
    return new CompoundTag();
  }

  public Packet<ClientGamePacketListener> m_58483_() {
    return null;
  }

  /** Delegates to triggerEvent. */
  public boolean m_7531_(int id, int param) {
    return triggerEvent(id, param);
  }

  public boolean triggerEvent(int id, int param) {
    return false;
  }

  // ---- Forge extensions ----

  /** Forge: applies the tag a client got with the chunk. */
  public void handleUpdateTag(CompoundTag tag) {
    m_142466_(tag);
  }

  /** Forge: applies a block-entity data packet on the client. */
  public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
    CompoundTag tag = pkt.m_131708_();
    if (tag != null) m_142466_(tag);
  }

  /** Forge: called when the block entity is added to a level. */
  public void onLoad() {
  }

  /** Forge: called when the chunk holding it unloads. */
  public void onChunkUnloaded() {
  }

  /** Forge: the box in which renderers of this block entity draw. */
  public AABB getRenderBoundingBox() {
    return new AABB(f_58858_);
  }

  /** Forge: providers attached through AttachCapabilitiesEvent, gathered on the first query. */
  private java.util.List<ICapabilityProvider> attachedCaps;

  @Override
  public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
    if (!capsValid) return LazyOptional.empty();
    if (attachedCaps == null) {
      net.minecraftforge.event.AttachCapabilitiesEvent<BlockEntity> event =
          new net.minecraftforge.event.AttachCapabilitiesEvent<>(BlockEntity.class, this);
      net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
      attachedCaps = new java.util.ArrayList<>(event.getCapabilities().values());
    }
    for (ICapabilityProvider p : attachedCaps) {
      LazyOptional<T> r = p.getCapability(cap, side);
      if (r.isPresent()) return r;
    }
    return LazyOptional.empty();
  }

  /** Forge: capabilities are no longer valid (block entity removed). */
  public void invalidateCaps() {
    capsValid = false;
  }

}
