package com.solnevo.item.component;

import net.minecraft.util.Mth;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

/**
 * Tooltip section drawing a darkana gauge, packed as fill fractions. An optional second row
 * carries a mana fill; {@code mana} is negative when there is none.
 */
public record DarkanaBarTooltip(float fraction, float mana) implements TooltipComponent {
    public static DarkanaBarTooltip of(int darkana, int max) {
        // -1 marks that there is no mana row.
        return new DarkanaBarTooltip(frac(darkana, max), -1f);
    }

    public static DarkanaBarTooltip of(int darkana, int maxDarkana, int mana, int maxMana) {
        return new DarkanaBarTooltip(frac(darkana, maxDarkana), frac(mana, maxMana));
    }

    private static float frac(int value, int max) {
        // A non-positive max yields 0 instead of being divided by. Example: 375,000 of 750,000
        // gives 0.5.
        return max <= 0 ? 0f : Mth.m_14036_(value / (float) max, 0f, 1f);
    }
}
