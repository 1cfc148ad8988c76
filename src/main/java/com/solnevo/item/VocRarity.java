/*
 * Defines the corrupted rarity through Forge's Rarity.create, whose style colours item names with
 * CORRUPTED_COLOR; VeilTier V uses it.
 */
package com.solnevo.item;

import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.Rarity;

public final class VocRarity {
    private VocRarity() {}

    public static final int CORRUPTED_COLOR = 0xB54DFF;
    public static final Rarity CORRUPTED = Rarity.create("SOLNEVO_CORRUPTED",
            s -> s.m_131148_(TextColor.m_131266_(CORRUPTED_COLOR)));
}
