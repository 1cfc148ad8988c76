package com.solnevo.item.component;

import com.solnevo.item.VeilTier;
import com.solnevo.item.VocItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Broken Seal — a crafting ingredient that is never used up: a single copy stays behind in
 * the crafting grid.
 */
public class BrokenSealItem extends VocItem {
    public BrokenSealItem(Item.Properties props) {
        super(props, VeilTier.I, true);
    }

    /**
     * Always true, so every craft using the seal leaves behind whatever getCraftingRemainingItem
     * returns.
     */
    public boolean hasCraftingRemainingItem(ItemStack stack) {
        return true;
    }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return stack.m_255036_(1);
    }
}
