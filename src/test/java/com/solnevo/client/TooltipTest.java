/*
 * Draws item tooltips through GuiGraphics at a fixed point and inspects what that GuiGraphics
 * records: each tooltip as a list of line strings, and each box with its corners and colour. Every
 * check builds a fresh GuiGraphics, so tooltips.get(0) is the tooltip being checked and
 * boxes.get(0) is its frame. Shift is forced on once before any drawing, so the lines shown only
 * while shift is held are included.
 */
package com.solnevo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import vazkii.botania.common.item.BotaniaItems;

/** Tooltips drawn as the game draws them: lines, then Forge's gather, pre and colour events, then the parts. */
class TooltipTest {
  private static GuiGraphics tooltip(ItemStack stack) {
    Minecraft mc = ClientWorld.mc();
    GuiGraphics g = new GuiGraphics(mc);
    g.m_280153_(mc.f_91062_, stack, 10, 40);
    return g;
  }

  @Test
  void veilTooltipsDrawTheirParts() {
    ClientWorld.mc();
    // Set once and left on for all three tooltips.
    Screen.shiftHeld = true;
    GuiGraphics g = tooltip(new ItemStack(ModItems.VEILCLEAVER.get()));
    List<String> lines = g.tooltips.get(0);
    // The corrupted tier's name shimmers letter by letter; markers became a level, a spell card
    // and a section; the card has the veil colours.
    assertEquals(List.of("V", "e", "i", "l"), lines.subList(0, 4));
    assertTrue(lines.containsAll(List.of("Upgrade", "0/5", "SHADOW ORB", "DETAILS")), lines.toString());
    assertEquals(0xF0231436, g.boxes.get(0).color());

    // A vial half full draws its Darkana bar above the tooltip, half its width.
    ItemStack vial = new ItemStack(ModItems.DARKANA_VIAL.get());
    DarkanaVialItem item = (DarkanaVialItem) vial.m_41720_();
    item.addDarkana(vial, item.getMaxDarkana(vial) / 2);
    g = tooltip(vial);
    GuiGraphics.Box frame = g.boxes.get(0);
    // The inner width is the frame's width minus 6; the bar must be half of it rounded up, so an
    // inner width of 101 gives 51.
    int width = frame.x2() - frame.x1() - 6;
    // The bar must lie wholly above the frame, be fully opaque, and differ from the two fixed
    // colours 0xFF000000 and 0xFF555555, so no background or track box can match.
    assertTrue(g.boxes.stream().anyMatch(b -> b.y2() < frame.y1() && b.x2() - b.x1() == (width + 1) / 2
        && (b.color() & 0xFF000000) == 0xFF000000 && b.color() != 0xFF000000 && b.color() != 0xFF555555),
        g.boxes.toString());

    // ItemTooltipEvent: the Ancient Will's Botania hint is rewritten.
    g = tooltip(new ItemStack(BotaniaItems.ancientWillAhrim));
    assertTrue(g.allText().contains("Craft with a Terrasteel or Dark Terrasteel Helmet"), g.allText());
  }
}
