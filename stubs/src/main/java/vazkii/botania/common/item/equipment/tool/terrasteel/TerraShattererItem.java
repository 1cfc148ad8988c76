// Stand-in for Botania's TerraShattererItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item.equipment.tool.terrasteel;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaItem;
import vazkii.botania.forge.CapabilityUtil;

/** The Terra Shatterer: a terrasteel pickaxe that stores mana in its tag; a right click toggles its area mode. */
public class TerraShattererItem extends DiggerItem {
  public static final int MAX_MANA = Integer.MAX_VALUE;
  private static final String TAG_MANA = "mana";

  private static final String TAG_ENABLED = "enabled";
  private static final int MANA_PER_DAMAGE = 100;

  public TerraShattererItem(Item.Properties props) {
    super(1F, -2.8F, TerraBladeItem.TERRASTEEL, BlockTags.MINEABLE_WITH_PICKAXE, props);
  }

  @Override
  public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
    ItemStack stack = player.m_21120_(hand);
    // Toggles even with no stored mana; Botania's pickaxe only switches when its mana level is
    // above zero.
    stack.m_41784_().m_128379_(TAG_ENABLED, !isEnabled(stack));
    return InteractionResultHolder.m_19092_(stack, level.f_46443_);
  }

  /** Mana spent instead of one point of durability. */
  public int getManaPerDamage() {
    return MANA_PER_DAMAGE;
  }

  /** Whether the area-breaking mode is on. */
  public static boolean isEnabled(ItemStack stack) {
    return stack.m_41782_() && stack.m_41783_().m_128471_(TAG_ENABLED);
  }

  /** The area mode level reached by the stored mana: 1 from 10000 mana, one more per tenfold, at most 5. */
  public static int getLevel(ItemStack stack) {
    int level = 0;
    // Thresholds here go 10000, 100000, 1000000 and on; Botania's step from the first level to the
    // second is a hundredfold, to 1000000.
    for (long need = 10000; level < 5 && new ManaItemImpl(stack).getMana() >= need; need *= 10) level++;
    return level;
  }

  @Override
  public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
    return CapabilityUtil.makeProvider(BotaniaForgeCapabilities.MANA_ITEM, new ManaItemImpl(stack));
  }

  /** The Shatterer's stored mana. */
  public static class ManaItemImpl implements ManaItem {
    private final ItemStack stack;

    public ManaItemImpl(ItemStack stack) {
      this.stack = stack;
    }

    @Override
    public int getMana() {
      return stack.m_41782_() ? stack.m_41783_().m_128451_(TAG_MANA) : 0;
    }

    @Override
    public int getMaxMana() {
      return MAX_MANA;
    }

    @Override
    public void addMana(int mana) {
      long v = (long) getMana() + mana;
      stack.m_41784_().m_128405_(TAG_MANA, (int) Math.max(0, Math.min(MAX_MANA, v)));
    }

    @Override
    public boolean canReceiveManaFromPool(BlockEntity pool) {
      return true;
    }

    @Override
    public boolean canReceiveManaFromItem(ItemStack otherStack) {
      return true;
    }

    @Override
    public boolean canExportManaToPool(BlockEntity pool) {
      return false;
    }

    @Override
    public boolean canExportManaToItem(ItemStack otherStack) {
      return false;
    }

    @Override
    public boolean isNoExport() {
      return true;
    }
  }
}
