package com.solnevo.item.component;

import net.minecraft.world.item.ItemStack;

/**
 * An item that stores darkana. {@link DarkanaAccess} sums the whole carried store, so any
 * combination of carriers adds together.
 */
public interface DarkanaBand {
    int getDarkana(ItemStack stack);

    int getMaxDarkana(ItemStack stack);

    /**
     * Delta may be negative; DarkanaAccess.consume drains with -take.
     */
    void addDarkana(ItemStack stack, int delta);
}
