/*
 * Names three pool tiers, in order from basic to unleashed, carrying no values.
 */
package com.solnevo.mana;

public enum PoolTier {
    BASIC,
    CORRUPTED,
    UNLEASHED,
}
