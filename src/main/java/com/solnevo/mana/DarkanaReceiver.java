package com.solnevo.mana;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Anything that can hold darkana.
 *
 * <p>{@link #getCurrentDarkana()} reports the stored amount,
 * {@link #getMaxDarkana()} the buffer ceiling, and {@link #receiveDarkana(int)} adds to the
 * buffer (positive) or deducts from it (negative).</p>
 */
public interface DarkanaReceiver {
    Level getDarkanaLevel();
    BlockPos getDarkanaPos();

    int getCurrentDarkana();

    int getMaxDarkana();

    /** Adds {@code amount} darkana to the buffer. Negative values are treated as deductions. */
    void receiveDarkana(int amount);

    /**
     * A receiver with a maximum of 0 always counts as full.
     */
    default boolean isDarkanaFull() {
        return getCurrentDarkana() >= getMaxDarkana();
    }

    /**
     * Never negative, even when the current amount exceeds the maximum.
     */
    default int getDarkanaSpace() {
        return Math.max(0, getMaxDarkana() - getCurrentDarkana());
    }

    /**
     * Whether a corrupted spreader may fire a darkana burst at this receiver.
     */
    default boolean canReceiveDarkanaFromBursts() {
        return true;
    }
}
