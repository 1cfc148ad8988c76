// Stand-in for Botania's SpecialFlowerBlockEntity: only what solnevo calls, not the real library.
package vazkii.botania.api.block_entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** The block entity of a Botania special flower: ticks, counts its age, saves and syncs its data. */
public abstract class SpecialFlowerBlockEntity extends BlockEntity {
  private static final String TAG_TICKS_EXISTED = "ticksExisted";

  public int ticksExisted = 0;

  protected SpecialFlowerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
  }

  /** The flower's ticker, run for both sides; EntropyBloom also calls it to give an extra tick. */
  public static void commonTick(Level level, BlockPos pos, BlockState state, SpecialFlowerBlockEntity self) {
    self.ticksExisted++;
    self.tickFlower();
  }

  /** The flower's own work, once per tick. */
  protected void tickFlower() {
  }

  /** The position the flower acts from (the flower itself here: no floating flowers). */
  public BlockPos getEffectivePos() {
    return m_58899_();
  }

  /** Whether overgrowth-style extra ticks may be applied. */
  public boolean isOvergrowthAffected() {
    return true;
  }

  @Nullable
  public RadiusDescriptor getRadius() {
    return null;
  }

  /** Sends the flower's data to the clients. */
  public void sync() {
    if (f_58857_ != null && !f_58857_.f_46443_) {
      m_6596_();
      f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
    }
  }

  public void writeToPacketNBT(CompoundTag cmp) {
  }

  public void readFromPacketNBT(CompoundTag cmp) {
  }

  @Override
  protected void m_183515_(CompoundTag tag) {
    super.m_183515_(tag);
    tag.m_128405_(TAG_TICKS_EXISTED, ticksExisted);
    writeToPacketNBT(tag);
  }

  @Override
  public void m_142466_(CompoundTag tag) {
    super.m_142466_(tag);
    ticksExisted = tag.m_128451_(TAG_TICKS_EXISTED);
    readFromPacketNBT(tag);
  }

  @Override
  public CompoundTag m_5995_() {
    CompoundTag tag = new CompoundTag();
    writeToPacketNBT(tag);
    return tag;
  }
}
