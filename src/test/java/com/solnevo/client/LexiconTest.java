package com.solnevo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solnevo.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import vazkii.botania.client.gui.HUDHandler;
import vazkii.patchouli.client.book.gui.GuiBookEntry;

/** The Veil Folio opens the lexicon at the Veil intro, whose Darkana page shows its amount. */
class LexiconTest {
  @Test
  void veilFolioOpensTheIntroWithItsDarkanaBar() {
    ServerPlayer sp = ClientWorld.stand(new BlockPos(22500, 64, 0));
    ItemStack folio = new ItemStack(ModItems.VEIL_FOLIO.get());
    sp.m_21008_(InteractionHand.MAIN_HAND, folio);
    folio.m_41682_(sp.m_284548_(), sp, InteractionHand.MAIN_HAND);

    GuiBookEntry book = (GuiBookEntry) ClientWorld.mc().f_91080_;
    assertEquals(new ResourceLocation("botania", "veil_of_corruption/intro"), book.entry);
    // The page's 100,000 Darkana on the unhovered bar of 25,000 fills all 100 pixels.
    assertEquals(100, ClientWorld.frame().blits.stream()
        .filter(b -> b.texture().equals(HUDHandler.manaBar) && b.height() == 3).findFirst().orElseThrow().width());
  }
}
