// Stand-in for Botania's GeneratingFlowerBlockEntity: only what solnevo calls, not the real library.
package vazkii.botania.api.block_entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaAPI;
import vazkii.botania.api.mana.ManaCollector;
import vazkii.botania.api.mana.ManaPool;
import vazkii.botania.api.mana.ManaReceiver;

/**
 * A flower that makes mana. It keeps the mana in its own buffer and, each server tick, hands as much
 * as fits to what it is bound to: a collector (spreader) or a mana pool.
 */
public abstract class GeneratingFlowerBlockEntity extends BindableSpecialFlowerBlockEntity<ManaReceiver> {
  private static final String TAG_MANA = "mana";
  public static final int LINK_RANGE = 6;

  private int mana;

  protected GeneratingFlowerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state, ManaReceiver.class);
  }

  @Override
  protected void tickFlower() {
    super.tickFlower();
    if (f_58857_ == null || f_58857_.f_46443_ || mana <= 0) {
      return;
    }
    ManaReceiver target = findBoundTile();
    if (target == null || target.isFull()) {
      return;
    }
    int max = target instanceof ManaCollector c ? c.getMaxMana()
        : target instanceof ManaPool p ? p.getMaxMana() : Integer.MAX_VALUE;
    int move = Math.min(mana, Math.max(0, max - target.getCurrentMana()));
    if (move > 0) {
      target.receiveMana(move);
      addMana(-move);
      sync();
    }
  }

  @Override
  public int getBindingRadius() {
    return LINK_RANGE;
  }

  @Override
  @Nullable
  public BlockPos findClosestTarget() {
    ManaCollector c = BotaniaAPI.instance().getManaNetworkInstance()
        .getClosestCollector(getEffectivePos(), f_58857_, getBindingRadius());
    return c == null ? null : c.getManaReceiverPos();
  }

  @Override
  public int getMana() {
    return mana;
  }

  @Override
  public void addMana(int mana) {
    this.mana = Math.max(0, Math.min(getMaxMana(), this.mana + mana));
    m_6596_();
  }

  @Override
  public void writeToPacketNBT(CompoundTag cmp) {
    super.writeToPacketNBT(cmp);
    cmp.m_128405_(TAG_MANA, mana);
  }

  @Override
  public void readFromPacketNBT(CompoundTag cmp) {
    super.readFromPacketNBT(cmp);
    mana = cmp.m_128451_(TAG_MANA);
  }
}
