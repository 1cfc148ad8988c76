package com.solnevo.mana;

/**
 * Marker for darkana pools; a pool is a {@link DarkanaReceiver}.
 */
public interface DarkanaPool extends DarkanaReceiver {
}
