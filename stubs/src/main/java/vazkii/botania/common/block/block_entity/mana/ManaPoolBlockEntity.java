// Stand-in for Botania's ManaPoolBlockEntity: only what solnevo calls, not the real library.
package vazkii.botania.common.block.block_entity.mana;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaAPI;
import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaBlockType;
import vazkii.botania.api.mana.ManaNetworkAction;
import vazkii.botania.api.mana.ManaPool;
import vazkii.botania.common.block.BotaniaBlockEntities;
import vazkii.botania.common.block.mana.ManaPoolBlock;

/** A mana pool: stores mana up to its capacity and is listed in the mana network while loaded. */
public class ManaPoolBlockEntity extends BlockEntity implements ManaPool {
  public static final int MAX_MANA = 1000000;
  private static final String TAG_MANA = "mana";

  private int mana;
  /**
   * The outputting flag is only ever set by loading saved data here, whereas Botania's pool
   * switches it when a wand is used on the pool.
   */
  private boolean outputting;
  private Optional<DyeColor> color = Optional.empty();
  private final LazyOptional<ManaPool> manaCap = LazyOptional.of(() -> this);

  public ManaPoolBlockEntity(BlockPos pos, BlockState state) {
    super(BotaniaBlockEntities.POOL, pos, state);
  }

  public static void serverTick(Level level, BlockPos pos, BlockState state, ManaPoolBlockEntity self) {
    if (!self.m_58901_() && !BotaniaAPI.instance().getManaNetworkInstance().getAllPoolsInWorld(level).contains(self)) {
      BotaniaAPI.instance().getManaNetworkInstance().fireManaNetworkEvent(self, ManaBlockType.POOL, ManaNetworkAction.ADD);
    }
  }

  @Override
  public Level getManaReceiverLevel() {
    return f_58857_;
  }

  @Override
  public BlockPos getManaReceiverPos() {
    return f_58858_;
  }

  /** Whether this is a creative pool (always full, never drained). */
  public boolean isCreative() {
    return m_58900_().m_60734_() instanceof ManaPoolBlock b && b.isCreative();
  }

  @Override
  public int getCurrentMana() {
    return isCreative() ? MAX_MANA : mana;
  }

  @Override
  public int getMaxMana() {
    return MAX_MANA;
  }

  @Override
  public boolean isFull() {
    return getCurrentMana() >= MAX_MANA;
  }

  @Override
  public void receiveMana(int delta) {
    if (isCreative()) {
      return;
    }
    int before = mana;
    mana = Math.max(0, Math.min(MAX_MANA, mana + delta));
    if (mana != before) {
      m_6596_();
      // Clients are sent the new amount (the pool's look and readouts show it).
      if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }
  }

  /** What a client copy needs, the saved amount and output flag. */
  @Override
  public CompoundTag m_5995_() {
    CompoundTag tag = new CompoundTag();
    m_183515_(tag);
    return tag;
  }

  /** The update tag, read by the client copy's load. */
  @Override
  public Packet<ClientGamePacketListener> m_58483_() {
    return ClientboundBlockEntityDataPacket.m_195640_(this);
  }

  @Override
  public boolean canReceiveManaFromBursts() {
    return true;
  }

  @Override
  public boolean isOutputtingPower() {
    return outputting;
  }

  @Override
  public Optional<DyeColor> getColor() {
    return color;
  }

  @Override
  public void setColor(Optional<DyeColor> color) {
    this.color = color;
  }

  @Override
  public void m_7651_() {
    super.m_7651_();
    BotaniaAPI.instance().getManaNetworkInstance().fireManaNetworkEvent(this, ManaBlockType.POOL, ManaNetworkAction.REMOVE);
  }

  @Override
  @NotNull
  public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
    if (cap == BotaniaForgeCapabilities.MANA_RECEIVER) {
      return manaCap.cast();
    }
    return super.getCapability(cap, side);
  }

  @Override
  protected void m_183515_(CompoundTag tag) {
    super.m_183515_(tag);
    tag.m_128405_(TAG_MANA, mana);
    tag.m_128379_("outputting", outputting);
  }

  @Override
  public void m_142466_(CompoundTag tag) {
    super.m_142466_(tag);
    mana = tag.m_128451_(TAG_MANA);
    outputting = tag.m_128471_("outputting");
  }
}
