package com.solnevo.item.tool;

import com.solnevo.item.TieredItem;
import com.solnevo.item.VeilTier;
import com.solnevo.item.armor.ArmorSets;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.mana.DarkanaPool;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaItem;
import vazkii.botania.common.helper.ItemNBTHelper;
import vazkii.botania.common.item.equipment.tool.terrasteel.TerraShattererItem;
import vazkii.botania.forge.CapabilityUtil;
import vazkii.botania.xplat.XplatAbstractions;

/**
 * The Dark Terrasteel Pickaxe: a Terra Shatterer paid for with darkana instead of durability,
 * with faster mining and a mana store that only charges from darkana pools.
 */
public class DarkTerrasteelPickaxeItem extends TerraShattererItem implements TieredItem {

    /**
     * NBT key for the area-mode flag, which the tick handler turns off at level 0.
     */
    private static final String TAG_ENABLED = "enabled";

    /** 25% faster breaking. */
    @Override
    public float m_8102_(@NotNull ItemStack stack, @NotNull BlockState state) {
        // Scales the parent's speed, so 8.0 becomes 10.0.
        return super.m_8102_(stack, state) * 1.25f;
    }

    public DarkTerrasteelPickaxeItem(Item.Properties props) {
        // Unlike its siblings, this constructor sets no rarity. The displayed rarity still comes
        // from the m_41460_ override.
        super(props);
    }

    /** Exposes the stack's mana through {@link DarkanaCharge} instead of the Shatterer's own store. */
    @Nullable
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        // Every stack exposes a DarkanaCharge wrapper, which decides where mana may come from and
        // go.
        return CapabilityUtil.makeProvider(BotaniaForgeCapabilities.MANA_ITEM, new DarkanaCharge(stack));
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Non-players and the client side get neither repair nor drain.
        if (level.f_46443_ || !(entity instanceof Player player)) {
            return;
        }
        // Repair one point of durability per tick by drawing darkana from the player's vials.
        if (stack.m_41773_() > 0) {
            // Repair costs twice the per-damage darkana price. If consume fails, nothing is
            // repaired.
            int want = ArmorSets.darkanaCost(player, getManaPerDamage() * 2);
            if (DarkanaVialItem.consume(player, want)) {
                stack.m_41721_(stack.m_41773_() - 1);
            }
        }
        // While the area mode is on, drain mana by its level each tick unless the player is
        // swinging; at level 0 the mode switches itself off.
        if (isEnabled(stack)) {
            // The drain per tick equals the current level.
            int manaLoss = getLevel(stack);
            if (manaLoss == 0) {
                // Level 0 turns the mode off at once and drains nothing.
                ItemNBTHelper.setBoolean(stack, TAG_ENABLED, false);
            } else if (!player.f_20911_) {
                ManaItem manaItem = XplatAbstractions.INSTANCE.findManaItem(stack);
                // If no mana item is found, the tick skips the drain.
                if (manaItem != null) {
                    manaItem.addMana(-manaLoss);
                }
            }
        }
    }

    /**
     * Same loop as the other Dark Terrasteel tools. A nonzero Unbreaking roll skips a point,
     * otherwise darkana pays for it, and the loop stops at the first point that cannot be covered.
     */
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        // Each point of damage is paid with darkana instead while enough is available (or in
        // creative); Unbreaking can skip the payment. Whatever is not paid for stays as damage.
        if (entity instanceof Player player && amount != 0) {
            int needed = ArmorSets.darkanaCost(player, getManaPerDamage());
            int unb = EnchantmentHelper.m_44843_(Enchantments.f_44986_, stack);
            while (amount > 0 && (DarkanaVialItem.available(player) >= needed || player.m_150110_().f_35937_)
                    && (entity.m_9236_().m_213780_().m_188503_(unb + 1) != 0
                    || DarkanaVialItem.consume(player, needed))) {
                amount--;
            }
            // The unpaid remainder becomes damage. Zero, negative amounts and non-players pass
            // through unchanged.
            return amount;
        }
        return amount;
    }

    @Override public VeilTier veilTier() { return VeilTier.II; }
    @Override public boolean veilTooltip() { return false; }
    /** Rarity is always that of the item's tier. */
    @NotNull public Rarity m_41460_(@NotNull ItemStack stack) {
        return VeilTier.II.rarity;
    }

    /** Wraps the Shatterer's mana store; only charges from darkana pools that hold darkana and never exports. */
    private static final class DarkanaCharge implements ManaItem {
        /**
         * All amounts delegate to the Shatterer's store, so the stored mana and the cap match the
         * parent's.
         */
        private final TerraShattererItem.ManaItemImpl inner;

        DarkanaCharge(ItemStack stack) {
            this.inner = new TerraShattererItem.ManaItemImpl(stack);
        }

        @Override
        public int getMana() {
            return inner.getMana();
        }

        @Override
        public int getMaxMana() {
            return inner.getMaxMana();
        }

        @Override
        public void addMana(int amount) {
            // A negative amount drains the store, which is how the tick handler charges the area
            // mode.
            inner.addMana(amount);
        }

        @Override
        public boolean canReceiveManaFromPool(BlockEntity pool) {
            // Only a DarkanaPool qualifies, and only while it holds more than zero darkana. An
            // empty darkana pool is refused.
            return pool instanceof DarkanaPool darkana
                    && darkana.getCurrentDarkana() > 0;
        }

        /**
         * Items can never charge this store.
         */
        public boolean canReceiveManaFromItem(ItemStack otherStack) {
            return false;
        }

        @Override
        public boolean canExportManaToPool(BlockEntity pool) {
            // Mana never leaves through pools, items or export.
            return false;
        }

        public boolean canExportManaToItem(ItemStack otherStack) {
            return false;
        }

        public boolean isNoExport() {
            return true;
        }
    }
}
