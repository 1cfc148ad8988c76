package com.solnevo.mana;

import net.minecraft.util.StringRepresentable;

/**
 * The two kinds of energy a spreader moves and a pool holds.
 */
public enum ManaKind implements StringRepresentable {
    /**
     * Colours are 0xRRGGBB ints.
     */
    MANA("mana", 0x2FD8FF),
    DARKANA("darkana", 0x9A3BFF);

    private final String name;
    private final int color;

    ManaKind(String name, int color) {
        this.name = name;
        this.color = color;
    }

    /** Display colour of this kind. */
    public int color() { return color; }

    public String translationKey() { return "solnevo.kind." + name; }

    @Override public String m_7912_() { return name; }

    /** 1 resolves to darkana; any other id resolves to mana. */
    public static ManaKind byOrdinal(int id) {
        return id == 1 ? DARKANA : MANA;
    }
}
