/*
 * Contract for items that carry a VeilTier; veilTooltip is true unless an implementation overrides
 * it.
 */
package com.solnevo.item;

public interface TieredItem {
    VeilTier veilTier();

    default boolean veilTooltip() {
        return true;
    }
}
