/*
 * Puts the player next to a Darkana pool holding 12,345 Darkana, with a Veil Piercer in the main
 * hand, a Veil Eye in the off hand and a 12,500 vial in the inventory. A rendered frame must show
 * the Piercer's mode line, the pool readout and the vial's hotbar bar. After the Corruption effect
 * is added, the health row must switch to ten corrupted heart blits and raise the left height by
 * 10 pixels.
 */
package com.solnevo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.mana.DarkanaReceiver;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModEffects;
import com.solnevo.registry.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;

import org.junit.jupiter.api.Test;

/** The veil_hud overlay and the corrupted hearts, drawn each frame from the server's data. */
class HudTest {
  @Test
  void hudShowsDarkanaPiercerModeAndPoolReadout() {
    ClientWorld.mc();
    BlockPos at = new BlockPos(100, 64, 0);
    ServerPlayer sp = ClientWorld.stand(at);
    BlockPos poolPos = at.m_7918_(0, 0, 1);
    ClientWorld.level().m_46597_(poolPos, ModBlocks.DARKANA_POOL.get().m_49966_());
    ((DarkanaReceiver) ClientWorld.level().m_7702_(poolPos)).receiveDarkana(12_345);
    sp.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.VEIL_PIERCER.get()));
    sp.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.VEIL_EYE.get()));
    ItemStack vial = TestWorld.vial(12_500);
    sp.m_150109_().m_36054_(vial);
    // The local player's pitch is set to 60 degrees, a downward look.
    ClientWorld.player().m_146926_(60f);
    ClientWorld.tick(2);

    GuiGraphics g = ClientWorld.frame();
    String text = g.allText();
    assertTrue(text.contains("Mana bolts"), text);
    assertTrue(text.matches("(?s).*Darkana: 12345 / \\d+.*"), text);
    // The hotbar draws the vial with its own bar under it: a quarter of 13 px.
    assertTrue(g.boxes.stream().anyMatch(b -> b.x2() - b.x1() == 3 && b.y2() - b.y1() == 1), g.boxes.toString());

    // With the Corruption effect the health row is drawn with the corrupted hearts.
    sp.m_7292_(new MobEffectInstance(ModEffects.CORRUPTION.get(), 200));
    ClientWorld.tick(1);
    g = ClientWorld.frame();
    // Ten corrupted blits make one full row of hearts.
    assertEquals(10, g.blits.stream().filter(b -> b.texture().m_135815_().contains("corrupted_hearts")).count());
    // One row of hearts takes 10 px above the 39 px base, where the armour bar is drawn next.
    assertEquals(49, ((ForgeGui) ClientWorld.mc().f_91065_).leftHeight);
  }
}
