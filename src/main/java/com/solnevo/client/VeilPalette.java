/*
 * Holds the ARGB colour constants for the mod's overlays, each packed with alpha in the top byte
 * followed by red, green and blue. RagnarokHud reads several of them and rescales their alpha byte
 * through fade.
 */
package com.solnevo.client;

/**
 * Shared colours for the mod's overlays.
 */
public final class VeilPalette {

    // Backgrounds ------------------------------------------------------------
    public static final int BG_TOP = 0xF0231436;
    public static final int BG_BOTTOM = 0xF00C0715;
    public static final int BORDER = 0xFF7A45C4;
    public static final int BORDER_DIM = 0xFF3A2160;
    /**
     * CARD has a lower alpha (0xB0) than the two background colours, so more of what lies behind
     * it shows through.
     */
    public static final int CARD = 0xB0120A1E;
    public static final int CARD_EDGE = 0xFF33204F;
    public static final int SLOT_BG = 0xFF140B22;
    public static final int CAP_FILL = 0xFF1A1028;

    // Fill bars --------------------------------------------------------------
    public static final int ACCENT = 0xFFB57BFF;
    public static final int ACCENT_LIGHT = 0xFFE6C8FF;
    public static final int CYAN = 0xFF4FD8FF;
    public static final int GREEN = 0xFF7CF29A;
    /**
     * This equals RagnarokHud.RED_LIGHT, not RagnarokHud.RED.
     */
    public static final int RED = 0xFFFF6B7E;

    // Text -------------------------------------------------------------------
    public static final int TEXT = 0xFFF2EAFF;
    public static final int MUTED = 0xFF9A88B8;
    public static final int FAINT = 0xFF5E4C7C;

    private VeilPalette() {
    }
}
