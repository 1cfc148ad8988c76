/*
 * Tiered block item whose client rendering comes from the extension that
 * ItemRenderers.blockEntity() returns, which it hands to Forge when the item sets up its client
 * side.
 */
package com.solnevo.item;

import com.solnevo.client.renderer.ItemRenderers;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class RenderedBlockItem extends VocBlockItem {
    public RenderedBlockItem(Block block, Item.Properties props, VeilTier tier) {
        super(block, props, tier);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(ItemRenderers.blockEntity());
    }
}
