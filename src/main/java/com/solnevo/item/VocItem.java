/*
 * Plain item tagged with a VeilTier that takes its rarity from the tier and can force the
 * enchantment glint.
 */
package com.solnevo.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class VocItem extends Item implements TieredItem {
    private final VeilTier tier;
    private final boolean foil;

    public VocItem(Item.Properties props, VeilTier tier) {
        this(props, tier, false);
    }

    public VocItem(Item.Properties props, VeilTier tier, boolean foil) {
        super(props.m_41497_(tier.rarity));
        this.tier = tier;
        this.foil = foil;
    }

    @Override
    public VeilTier veilTier() {
        return tier;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // With foil false this falls back to the default check, which shows the glint on enchanted
        // stacks.
        return foil || super.m_5812_(stack);
    }
}
