/*
 * Drives the Patchouli lexicon on the client. Using a Veil Folio must open the veil_of_corruption
 * intro entry and draw its Darkana bar full. For every entry in a fixed table, the test opens the
 * book at the entry's last page and checks that the page's translated text appears in the frame.
 */
package com.solnevo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import vazkii.botania.client.gui.HUDHandler;
import vazkii.patchouli.api.PatchouliAPI;
import vazkii.patchouli.client.book.gui.GuiBookEntry;

/**
 * The Veil Folio opens the lexicon at the Veil intro, whose Darkana page shows its amount; every
 * entry the mod's code opens has the pages it counts.
 */
class LexiconTest {
  @Test
  void veilFolioOpensTheIntroWithItsDarkanaBar() {
    ServerPlayer sp = ClientWorld.stand(new BlockPos(22500, 64, 0));
    ItemStack folio = new ItemStack(ModItems.VEIL_FOLIO.get());
    sp.m_21008_(InteractionHand.MAIN_HAND, folio);
    // The folio is used on the server player, and the book screen that opens is then read from the
    // client's current screen.
    folio.m_41682_(sp.m_284548_(), sp, InteractionHand.MAIN_HAND);

    GuiBookEntry book = (GuiBookEntry) ClientWorld.mc().f_91080_;
    assertEquals(new ResourceLocation("botania", "veil_of_corruption/intro"), book.entry);
    // The page's 100,000 Darkana on the unhovered bar of 25,000 fills all 100 pixels.
    assertEquals(100, ClientWorld.frame().blits.stream()
        .filter(b -> b.texture().equals(HUDHandler.manaBar) && b.height() == 3).findFirst().orElseThrow().width());
  }

  @Test
  void everyEntryTheCodeOpensShowsItsLastPage() {
    ClientWorld.mc();
    // AutoTest's lexall scene: each entry with its page count.
    Object[][] entries = {
        {"intro", 3}, {"corrupted_pylon", 5}, {"veil_rift", 4}, {"veil_eye", 2}, {"veil_runes", 3},
        {"convergence_core", 10}, {"wither_lotus", 3}, {"bloody_orchid", 3}, {"entropy_bloom", 3},
        {"umbral_lily", 3}, {"veil_thistle", 3}, {"corrupted_network", 9}, {"corrupted_pools", 6},
        {"darkana_altar", 11}, {"corrupted_gaia", 4}, {"terra_gear", 8}, {"veil_weapons", 5},
        {"void_vessel", 4}, {"mastery", 5}};
    for (Object[] e : entries) {
      // Pages are counted from zero, so an entry of 3 pages is opened at page 2.
      int last = (int) e[1] - 1;
      PatchouliAPI.get().openBookEntry(new ResourceLocation("botania", "lexicon"),
          new ResourceLocation("botania", "veil_of_corruption/" + e[0]), last);
      // Keys follow solnevo.lexicon.<entry>.<page>, for example solnevo.lexicon.intro.2. The key
      // is checked first, so a missing translation fails by name instead of being compared as raw
      // text.
      String key = "solnevo.lexicon." + e[0] + "." + last;
      assertTrue(Language.m_128107_().m_6722_(key), key);
      String text = Language.m_128107_().m_6834_(key);
      // Exact equality with one drawn text means the page's whole translated text must be drawn as
      // a single string.
      assertTrue(ClientWorld.frame().texts.stream().anyMatch(t -> t.text().equals(text)), key);
    }
  }
}
