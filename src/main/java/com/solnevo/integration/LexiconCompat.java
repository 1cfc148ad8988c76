/*
 * Holds the Lexicon book id and an entry id, plus a static call that asks Patchouli to open that
 * entry for a single server player.
 */
package com.solnevo.integration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import vazkii.patchouli.api.PatchouliAPI;

/**
 * Opens the Veil of Corruption entry in Botania's Lexicon (Patchouli).
 */
public final class LexiconCompat {

    public static final ResourceLocation LEXICON =
            new ResourceLocation("botania", "lexicon");
    public static final ResourceLocation ENTRY_INTRO =
            new ResourceLocation("botania", "veil_of_corruption/intro");

    public static void openVeilBranch(ServerPlayer player) {
        // PatchouliAPI.get() is called on each open, and the final 0 selects the entry's first
        // page.
        PatchouliAPI.get().openBookEntry(player, LEXICON, ENTRY_INTRO, 0);
    }

    private LexiconCompat() {}
}
