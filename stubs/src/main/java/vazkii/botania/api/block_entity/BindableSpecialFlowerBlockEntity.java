// Stand-in for Botania's BindableSpecialFlowerBlockEntity: only what solnevo calls, not the real library.
package vazkii.botania.api.block_entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaAPIClient;
import vazkii.botania.api.block.WandBindable;
import vazkii.botania.api.block.WandHUD;

/**
 * A special flower bound to a block entity of class T (a pool, a collector...). The binding is a
 * position; findBoundTile resolves it. On its first tick an unbound flower binds to findClosestTarget.
 */
public abstract class BindableSpecialFlowerBlockEntity<T> extends SpecialFlowerBlockEntity implements WandBindable {
  private static final String TAG_BINDING = "binding";

  private final Class<T> bindClass;
  @Nullable
  protected BlockPos bindingPos = null;

  protected BindableSpecialFlowerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, Class<T> bindClass) {
    super(type, pos, state);
    this.bindClass = bindClass;
  }

  /** Largest squared-distance radius a binding may have. */
  public abstract int getBindingRadius();

  /** The position to bind to when unbound, or null. */
  @Nullable
  public abstract BlockPos findClosestTarget();

  public abstract int getMana();

  public abstract void addMana(int mana);

  public abstract int getMaxMana();

  public abstract int getColor();

  /** Icon for the binding HUD. */
  public ItemStack getDefaultHudIcon() {
    return ItemStack.f_41583_;
  }

  @Override
  protected void tickFlower() {
    super.tickFlower();
    if (ticksExisted == 1 && bindingPos == null && f_58857_ != null && !f_58857_.f_46443_) {
      BlockPos target = findClosestTarget();
      if (target != null) {
        setBindingPos(target);
      }
    }
  }

  @Nullable
  public BlockPos getBindingPos() {
    return bindingPos;
  }

  public void setBindingPos(@Nullable BlockPos pos) {
    this.bindingPos = pos == null ? null : pos.m_7949_();
    m_6596_();
  }

  /** Whether pos holds a live block entity of the bound class in range. */
  public boolean isValidBinding(@Nullable BlockPos pos) {
    if (pos == null || f_58857_ == null || !f_58857_.m_46749_(pos)) {
      return false;
    }
    BlockEntity be = f_58857_.m_7702_(pos);
    if (be == null || be.m_58901_() || !bindClass.isInstance(be)) {
      return false;
    }
    int r = getBindingRadius();
    return pos.m_123331_(getEffectivePos()) <= (double) r * r;
  }

  /** The bound block entity, or null if the binding is missing or invalid. */
  @Nullable
  public T findBoundTile() {
    return isValidBinding(bindingPos) ? bindClass.cast(f_58857_.m_7702_(bindingPos)) : null;
  }

  // WandBindable
  @Override
  public boolean canSelect(Player player, ItemStack wand, BlockPos pos, Direction side) {
    return true;
  }

  @Override
  public boolean bindTo(Player player, ItemStack wand, BlockPos pos, Direction side) {
    if (!isValidBinding(pos)) {
      return false;
    }
    setBindingPos(pos);
    sync();
    return true;
  }

  @Override
  @Nullable
  public BlockPos getBinding() {
    return bindingPos;
  }

  @Override
  public void writeToPacketNBT(CompoundTag cmp) {
    super.writeToPacketNBT(cmp);
    if (bindingPos != null) {
      cmp.m_128365_(TAG_BINDING, NbtUtils.m_129224_(bindingPos));
    }
  }

  @Override
  public void readFromPacketNBT(CompoundTag cmp) {
    super.readFromPacketNBT(cmp);
    bindingPos = cmp.m_128441_(TAG_BINDING) ? NbtUtils.m_129239_(cmp.m_128469_(TAG_BINDING)) : null;
  }

  /** The HUD of a bindable flower: its name and a mana bar in the flower's colour. */
  public static class BindableFlowerWandHud<F extends BindableSpecialFlowerBlockEntity<?>> implements WandHUD {
    protected final F flower;

    public BindableFlowerWandHud(F flower) {
      this.flower = flower;
    }

    @Override
    public void renderHUD(GuiGraphics gui, Minecraft mc) {
      String name = flower.m_58900_().m_60734_().m_49954_().getString();
      BotaniaAPIClient.instance().drawSimpleManaHUD(gui, flower.getColor(), flower.getMana(),
          Math.max(1, flower.getMaxMana()), name);
    }
  }
}
