/*
 * Runs /voc subcommands by sending chat from the client player, and reads what shows up in the
 * client's chat list and inventory one tick later. type() measures how much the chat grew, so only
 * the command's own replies come back. player() puts the server player at a spot with an empty
 * inventory and the given operator level, so each test starts from a known state. The first test
 * relies on each new item landing in the next free slot: 0, 1, 2 and then 3.
 */
package com.solnevo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.item.bauble.TesseractItem;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** /voc typed as the player's chat in the client: what reaches the client's inventory and chat. */
class VocCommandTest {
  /** Types a line as the player's chat, lets the server run it, returns the chat lines it added. */
  private static List<String> type(String line) {
    // The list is read again after the tick, so it is the live one; its size before sending marks
    // where the new lines begin.
    List<Component> chat = ClientWorld.mc().f_91065_.m_93076_().messages();
    int before = chat.size();
    ClientWorld.player().f_108617_.sendChat(line);
    // One tick lets the server run the command and its replies reach the client.
    ClientWorld.tick(1);
    return chat.subList(before, chat.size()).stream().map(Component::getString).toList();
  }

  /** The player at a spot with an empty inventory and the given permission level. */
  private static ServerPlayer player(int x, int permission) {
    ServerPlayer sp = ClientWorld.stand(new BlockPos(x, 64, 0));
    sp.m_150109_().m_6211_();
    // The operator level is set through the server's player list; level 0 is used below to hide
    // the command from the player.
    sp.f_8924_.m_6846_().op(sp.m_20148_(), permission);
    return sp;
  }

  private static ItemStack slot(int i) {
    return ClientWorld.player().m_150109_().m_8020_(i);
  }

  @Test
  void vialAndTesseractCommands() {
    player(-400, 2);
    DarkanaVialItem vial = (DarkanaVialItem) ModItems.DARKANA_VIAL.get();
    int full = vial.getMaxDarkana(new ItemStack(vial));
    // With no amount the vial comes full, and the reply shows amount / capacity.
    assertEquals(List.of("Darkana Vial: " + full + " / " + full), type("/voc vial"));
    assertEquals(List.of("Darkana Vial: 1234 / " + full), type("/voc vial 1234"));
    assertEquals(full, vial.getDarkana(slot(0)));
    assertEquals(1234, vial.getDarkana(slot(1)));

    // Stage 4 at 73 percent: the xp is xpToEvolve(4) * 73 / 100 in integer arithmetic, so a need
    // of 500 gives 365.
    type("/voc tesseract 4 73");
    assertEquals(4, TesseractItem.stage(slot(2)));
    assertEquals(TesseractItem.xpToEvolve(4) * 73 / 100, TesseractItem.xp(slot(2)));
    // The xp form spends a total stage by stage from stage 1: enough for stages 1 and 2 plus 7
    // leaves a stage-3 tesseract holding 7.
    type("/voc tesseract xp " + (TesseractItem.xpToEvolve(1) + TesseractItem.xpToEvolve(2) + 7));
    assertEquals(3, TesseractItem.stage(slot(3)));
    assertEquals(7, TesseractItem.xp(slot(3)));
  }

  @Test
  void badAmountAndMissingPermissionAreRefused() {
    player(-500, 2);
    List<String> said = type("/voc vial -5");
    // Brigadier's bound on the integer argument rejects -5 before the command body runs.
    assertTrue(said.get(0).startsWith("Integer must not be less than 0, found -5"), said.toString());
    player(-500, 0);
    said = type("/voc vial");
    // Without the permission the command is unknown to the sender, not merely refused.
    assertTrue(said.get(0).startsWith("Unknown or incomplete command"), said.toString());
    // Neither refusal gave an item, so the inventory emptied by player() is still empty.
    assertTrue(ClientWorld.player().m_150109_().m_7983_());
  }
}
