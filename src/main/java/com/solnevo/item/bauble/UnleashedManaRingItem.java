/*
 * Defines a ring that keeps two separate stores in its stack NBT: Botania mana under one key,
 * capped at 2,500,000, and darkana under another, capped at 750,000. DarkanaAccess reads and
 * changes the darkana through the DarkanaBand methods when it sums or drains a player's carriers.
 * Botania reaches the mana through a ManaStore capability built for each stack. Both stores clamp
 * on every read and write, and the item bar and tooltip are drawn from those clamped values.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaItem;
import vazkii.botania.forge.CapabilityUtil;

/**
 * Unleashed Mana Ring — Veil of Corruption V. A curio that stores both Botania mana (exposed
 * through the mana item capability) and darkana, each kept in the stack's NBT.
 */
public class UnleashedManaRingItem extends VocItem implements ICurioItem, DarkanaBand {
    public static final int MANA_CAPACITY = 2_500_000;

    public static final int DARKANA_CAPACITY = 750_000;

    private static final String TAG_MANA = "mana";
    private static final String TAG_DARKANA = "darkana";

    public UnleashedManaRingItem(Item.Properties props) {
        super(props.m_41487_(1).m_41486_(), VeilTier.V, true);
    }

    // --- mana layer ---

    public int getMana(ItemStack stack) {
        // Reads clamp the stored value into 0..MANA_CAPACITY, and a stack that fails the first
        // check reads 0, so an out-of-range tag never shows through.
        return stack.m_41782_() ? Mth.m_14045_(stack.m_41783_().m_128451_(TAG_MANA), 0, MANA_CAPACITY) : 0;
    }

    public void addManaStored(ItemStack stack, int delta) {
        // Adds to the clamped reading and clamps again, so any overflow is dropped: 2,400,000 plus
        // 200,000 stores 2,500,000, and a withdrawal larger than the balance stores 0.
        stack.m_41784_().m_128405_(TAG_MANA, Mth.m_14045_(getMana(stack) + delta, 0, MANA_CAPACITY));
    }

    // --- darkana layer ---

    @Override
    public int getDarkana(ItemStack stack) {
        return stack.m_41782_() ? Mth.m_14045_(stack.m_41783_().m_128451_(TAG_DARKANA), 0, DARKANA_CAPACITY) : 0;
    }

    @Override
    public int getMaxDarkana(ItemStack stack) {
        return DARKANA_CAPACITY;
    }

    @Override
    public void addDarkana(ItemStack stack, int delta) {
        stack.m_41784_().m_128405_(TAG_DARKANA, Mth.m_14045_(getDarkana(stack) + delta, 0, DARKANA_CAPACITY));
    }

    @Nullable
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        // Each stack gets its own ManaStore bound to that stack, so Botania's transfers go through
        // getMana and addManaStored and touch the same NBT value.
        return CapabilityUtil.makeProvider(BotaniaForgeCapabilities.MANA_ITEM, new ManaStore(stack));
    }

    public boolean m_142522_(ItemStack stack) {
        return true;
    }

    public int m_142158_(ItemStack stack) {
        // Bar length follows darkana only, on a 0..13 scale: 375,000 of 750,000 gives 6.5, which
        // rounds to 7.
        return Math.round(13.0f * getDarkana(stack) / (float) DARKANA_CAPACITY);
    }

    // Pulsing purple bar: saturation oscillates over time.
    public int m_142159_(ItemStack stack) {
        // Dividing the millis by 50 steps the phase in whole 50 ms units. The sine maps to
        // 0.4..1.0 and completes a cycle about every 31 steps, roughly 1.6 seconds.
        float pulse = ((float) Math.sin(System.currentTimeMillis() / 50L * 0.2d) + 1.0f) * 0.3f + 0.4f;
        return Mth.m_14169_(0.76f, pulse, 1.0f);
    }

    public Optional<TooltipComponent> m_142422_(ItemStack stack) {
        // Unlike the vial's tooltip, this one fills the second row with the mana fraction, so both
        // gauges are drawn.
        return Optional.of(DarkanaBarTooltip.of(getDarkana(stack), DARKANA_CAPACITY,
                getMana(stack), MANA_CAPACITY));
    }

    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /** Botania mana capability backed by the ring's NBT; never trades mana with darkana pools. */
    private final class ManaStore implements ManaItem {
        private final ItemStack stack;

        ManaStore(ItemStack stack) {
            this.stack = stack;
        }

        @Override
        public int getMana() {
            return UnleashedManaRingItem.this.getMana(stack);
        }

        @Override
        public int getMaxMana() {
            return MANA_CAPACITY;
        }

        @Override
        public void addMana(int mana) {
            UnleashedManaRingItem.this.addManaStored(stack, mana);
        }

        @Override
        public boolean canReceiveManaFromPool(BlockEntity pool) {
            // Transfers with a DarkanaPool are refused in both directions, which keeps Botania
            // mana out of darkana pools; any other pool or item may trade freely.
            return !(pool instanceof DarkanaPool);
        }

        public boolean canReceiveManaFromItem(ItemStack other) {
            return true;
        }

        @Override
        public boolean canExportManaToPool(BlockEntity pool) {
            return !(pool instanceof DarkanaPool);
        }

        public boolean canExportManaToItem(ItemStack other) {
            return true;
        }

        public boolean isNoExport() {
            return false;
        }
    }
}
