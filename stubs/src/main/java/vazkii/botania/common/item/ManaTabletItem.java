// Stand-in for Botania's ManaTabletItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaItem;
import vazkii.botania.forge.CapabilityUtil;

/** A mana tablet: stores mana in its tag; a creative tablet is always full. */
public class ManaTabletItem extends Item {
  public static final int MAX_MANA = 500000;
  private static final String TAG_MANA = "mana";
  private static final String TAG_CREATIVE = "creative";

  public ManaTabletItem(Item.Properties props) {
    super(props);
  }

  public static void setStackCreative(ItemStack stack) {
    stack.m_41784_().m_128379_(TAG_CREATIVE, true);
    stack.m_41784_().m_128405_(TAG_MANA, MAX_MANA);
  }

  public static boolean isStackCreative(ItemStack stack) {
    return stack.m_41782_() && stack.m_41783_().m_128471_(TAG_CREATIVE);
  }

  /**
   * This stub attaches the mana capability by overriding initCapabilities, while Botania's Forge
   * build attaches it from a capability-attach event.
   */
  @Override
  public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
    return CapabilityUtil.makeProvider(BotaniaForgeCapabilities.MANA_ITEM, new ManaItemImpl(stack));
  }

  /** The tablet's mana, read from and written to the stack's tag. */
  public static class ManaItemImpl implements ManaItem {
    private final ItemStack stack;

    public ManaItemImpl(ItemStack stack) {
      this.stack = stack;
    }

    @Override
    public int getMana() {
      if (isStackCreative(stack)) {
        return MAX_MANA;
      }
      return stack.m_41782_() ? stack.m_41783_().m_128451_(TAG_MANA) : 0;
    }

    @Override
    public int getMaxMana() {
      return MAX_MANA;
    }

    @Override
    public void addMana(int mana) {
      if (!isStackCreative(stack)) {
        stack.m_41784_().m_128405_(TAG_MANA, Math.max(0, Math.min(MAX_MANA, getMana() + mana)));
      }
    }

    @Override
    public boolean canReceiveManaFromPool(BlockEntity pool) {
      return !isStackCreative(stack);
    }

    @Override
    public boolean canReceiveManaFromItem(ItemStack otherStack) {
      return !isStackCreative(stack);
    }

    @Override
    public boolean canExportManaToPool(BlockEntity pool) {
      return true;
    }

    @Override
    public boolean canExportManaToItem(ItemStack otherStack) {
      return true;
    }

    @Override
    public boolean isNoExport() {
      return false;
    }
  }
}
