/*
 * Botania special-flower block item tagged with a VeilTier; the tier's rarity goes into the
 * properties before they reach the super constructor.
 */
package com.solnevo.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import vazkii.botania.common.item.block.SpecialFlowerBlockItem;

public class VocFlowerItem extends SpecialFlowerBlockItem implements TieredItem {
    private final VeilTier tier;

    public VocFlowerItem(Block block, Item.Properties props, VeilTier tier) {
        super(block, props.m_41497_(tier.rarity));
        this.tier = tier;
    }

    @Override
    public VeilTier veilTier() {
        return tier;
    }
}
