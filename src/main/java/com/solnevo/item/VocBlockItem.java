/*
 * Block item tagged with a VeilTier, whose rarity it writes into the properties before the super
 * constructor uses them.
 */
package com.solnevo.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class VocBlockItem extends BlockItem implements TieredItem {
    private final VeilTier tier;

    public VocBlockItem(Block block, Item.Properties props, VeilTier tier) {
        super(block, props.m_41497_(tier.rarity));
        this.tier = tier;
    }

    @Override
    public VeilTier veilTier() {
        return tier;
    }
}
