// Stand-in for Botania's ManaSpreaderBlockEntity: only what solnevo calls, not the real library.
package vazkii.botania.common.block.block_entity.mana;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import vazkii.botania.api.internal.ManaBurst;
import vazkii.botania.api.mana.ManaCollector;

/** A mana spreader: a collector with a small buffer. */
public class ManaSpreaderBlockEntity extends BlockEntity implements ManaCollector {
  public static final int MAX_MANA = 1000;
  private int mana;

  public ManaSpreaderBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
    super(type, pos, state);
  }

  @Override
  public Level getManaReceiverLevel() {
    return f_58857_;
  }

  @Override
  public BlockPos getManaReceiverPos() {
    return f_58858_;
  }

  @Override
  public int getCurrentMana() {
    return mana;
  }

  @Override
  public int getMaxMana() {
    return MAX_MANA;
  }

  @Override
  public boolean isFull() {
    return mana >= MAX_MANA;
  }

  /**
   * Only the buffer changes in this stub: it has no ticker and never fires bursts, unlike
   * Botania's spreader.
   */
  @Override
  public void receiveMana(int delta) {
    mana = Math.max(0, Math.min(MAX_MANA, mana + delta));
  }

  @Override
  public boolean canReceiveManaFromBursts() {
    return true;
  }

  @Override
  public void onClientDisplayTick() {
  }

  @Override
  public float getManaYieldMultiplier(ManaBurst burst) {
    return 1F;
  }
}
