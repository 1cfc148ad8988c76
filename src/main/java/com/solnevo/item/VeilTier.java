/*
 * Five item tiers, each bundling a tooltip glyph, a chat colour, two border colours, an accent
 * colour and the item rarity that the tiered item classes set on their properties. label joins the
 * glyph with the tier's translated name, in the tier colour.
 */
package com.solnevo.item;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Rarity;

public enum VeilTier {
    I("◇", ChatFormatting.GRAY, 0xFF6E5A8A, 0xFF2A1F3A, 0xFF9A8AB8, Rarity.UNCOMMON),
    II("◈", ChatFormatting.AQUA, 0xFF5FD8FF, 0xFF1B2F5A, 0xFF8FE6FF, Rarity.RARE),
    III("◆", ChatFormatting.AQUA, 0xFF5FD8FF, 0xFF1B2F5A, 0xFF8FE6FF, Rarity.RARE),
    IV("✦", ChatFormatting.DARK_PURPLE, 0xFFC04BFF, 0xFF4A0F6E, 0xFFD58CFF, Rarity.EPIC),
    V("✦", ChatFormatting.DARK_PURPLE, 0xFFB54DFF, 0xFF3A0A5E, 0xFFE0A8FF, VocRarity.CORRUPTED);

    public final String glyph;
    public final ChatFormatting color;
    /**
     * These three colours are ARGB with full alpha, unlike the plain RGB colours used for chat
     * text.
     */
    public final int borderStart;
    public final int borderEnd;
    public final int accent;
    public final Rarity rarity;

    VeilTier(String glyph, ChatFormatting color, int borderStart, int borderEnd, int accent, Rarity rarity) {
        this.glyph = glyph;
        this.color = color;
        this.borderStart = borderStart;
        this.borderEnd = borderEnd;
        this.accent = accent;
        this.rarity = rarity;
    }

    /**
     * Only V counts as corrupted; it is also the only tier using the custom rarity.
     */
    public boolean corrupted() {
        return this == V;
    }

    public MutableComponent label() {
        // The key is built from the constant name. For example, III gives
        // "solnevo.tier.iii". ROOT avoids locale-specific case rules such as Turkish
        // dotless i.
        return Component.m_237113_(glyph + " ")
                .m_7220_(Component.m_237115_("solnevo.tier." + name().toLowerCase(Locale.ROOT)))
                .m_130940_(color);
    }
}
