/*
 * Stores a darkana charge of up to 250,000 in the ring stack's "darkana" tag and exposes that same
 * number to Botania as mana through a per-stack ManaItem capability. In this file every read goes
 * through getDarkana and every write through addDarkana, so the bar, the tooltip and the
 * capability all see a value that passed the same bounds of 0 and CAPACITY. The capability lets
 * the ring fill from and drain into DarkanaPool blocks, and refuses every transfer to or from
 * another item.
 */
package com.solnevo.item.bauble;

import com.solnevo.item.VeilTier;
import com.solnevo.item.VocItem;
import com.solnevo.item.component.DarkanaBand;
import com.solnevo.item.component.DarkanaBarTooltip;
import com.solnevo.mana.DarkanaPool;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaItem;
import vazkii.botania.forge.CapabilityUtil;

public class DarkTerrasteelRingItem extends VocItem implements ICurioItem, DarkanaBand {

    public static final int CAPACITY = 250_000;
    private static final String TAG = "darkana";

    public DarkTerrasteelRingItem(Properties props) {
        super(props.m_41487_(1).m_41486_(), VeilTier.II);
    }

    @Override
    public int getDarkana(ItemStack stack) {
        // A stack without a tag reads as 0; a stored value is passed through Mth.m_14045_ with 0
        // and CAPACITY as bounds before it is returned.
        return stack.m_41782_() ? Mth.m_14045_(stack.m_41783_().m_128451_(TAG), 0, CAPACITY) : 0;
    }

    @Override
    public int getMaxDarkana(ItemStack stack) {
        return CAPACITY;
    }

    @Override
    public void addDarkana(ItemStack stack, int delta) {
        // Delta may be negative to drain; the new total starts from the already bounded current
        // value and is passed through the same bounds again before it is written.
        stack.m_41784_().m_128405_(TAG, Mth.m_14045_(getDarkana(stack) + delta, 0, CAPACITY));
    }

    @Nullable
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        // Each stack gets its own DarkanaMana holding that stack, so Botania's mana reads and
        // writes land in the same tag that getDarkana and addDarkana use.
        return CapabilityUtil.makeProvider(BotaniaForgeCapabilities.MANA_ITEM, new DarkanaMana(stack));
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return true;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // Scales the charge to 0..13; for example 125,000 of 250,000 gives 6.5, which Math.round
        // turns into 7.
        return Math.round(13.0F * getDarkana(stack) / (float) CAPACITY);
    }

    @Override
    public int m_142159_(ItemStack stack) {
        // Long division by 50 makes the phase step once per 50 ms; (sin + 1) spans 0..2, so after
        // times 0.3 plus 0.4 the pulse stays between 0.4 and 1.0.
        float pulse = ((float) Math.sin(System.currentTimeMillis() / 50L * 0.2D) + 1.0F) * 0.3F + 0.4F;
        return Mth.m_14169_(0.76F, pulse, 1.0F);
    }

    @Override
    public Optional<TooltipComponent> m_142422_(ItemStack stack) {
        return Optional.of(DarkanaBarTooltip.of(getDarkana(stack), CAPACITY));
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /**
     * Presents the ring's darkana as Botania mana one for one, so Botania's mana figures and the
     * darkana figures are always the same numbers.
     */
    private final class DarkanaMana implements ManaItem {
        private final ItemStack stack;

        DarkanaMana(ItemStack stack) {
            this.stack = stack;
        }

        @Override
        public int getMana() {
            return getDarkana(stack);
        }

        @Override
        public int getMaxMana() {
            return CAPACITY;
        }

        @Override
        public void addMana(int mana) {
            addDarkana(stack, mana);
        }

        @Override
        public boolean canReceiveManaFromPool(BlockEntity pool) {
            // Accepts only a DarkanaPool that currently holds some darkana; an empty one, or any
            // other kind of pool, is refused.
            return pool instanceof DarkanaPool darkana && darkana.getCurrentDarkana() > 0;
        }

        @Override
        public boolean canReceiveManaFromItem(ItemStack otherStack) {
            return false;
        }

        @Override
        public boolean canExportManaToPool(BlockEntity pool) {
            return pool instanceof DarkanaPool;
        }

        @Override
        public boolean canExportManaToItem(ItemStack otherStack) {
            return false;
        }

        @Override
        public boolean isNoExport() {
            return false;
        }
    }
}
