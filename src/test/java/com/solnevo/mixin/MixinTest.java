/*
 * Verifies the Botania mixin with a player carrying a 1000-Darkana vial and a mana tablet at 10000
 * mana. With the Tesseract worn in the first charm slot, a full Veil Piercer shot is paid from the
 * vial. Once the charm slot is emptied, the same shot is paid from the tablet. shoot gives a fresh
 * bow each time, right-clicks it, holds for 30 ticks and releases.
 */
package com.solnevo.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solnevo.TestWorld;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaItem;
import vazkii.botania.common.item.BotaniaItems;

/** The applied mixin: a worn Tesseract pays Botania's mana requests in Darkana. */
class MixinTest {
  @Test
  void tesseractPaysAManaShotInDarkanaElseTheTabletPays() {
    BlockPos at = new BlockPos(17000, 64, 0);
    TestWorld.floor(at, 2);
    ServerPlayer p = TestWorld.player(at);
    ItemStack vial = TestWorld.vial(1000);
    ItemStack tablet = new ItemStack(BotaniaItems.manaTablet);
    ManaItem mana = tablet.getCapability(BotaniaForgeCapabilities.MANA_ITEM).orElseThrow();
    mana.addMana(10000);
    p.m_150109_().m_6836_(1, vial);
    p.m_150109_().m_6836_(2, tablet);
    // The charm is equipped only if the player has a curios inventory; otherwise nothing is worn
    // and the first shot would fall to the tablet.
    CuriosApi.getCuriosInventory(p).ifPresent(c -> c.setEquippedCurio("charm", 0, new ItemStack(ModItems.TESSERACT.get())));
    TestWorld.tick(1); // the worn Tesseract binds to its wearer

    shoot(p);
    // 500 mana at stage 1 costs 500 x 0.85 / 5 = 85 Darkana; the tablet keeps its mana.
    assertEquals(915, ((DarkanaVialItem) vial.m_41720_()).getDarkana(vial));
    assertEquals(10000, mana.getMana());

    CuriosApi.getCuriosInventory(p).ifPresent(c -> c.setEquippedCurio("charm", 0, ItemStack.f_41583_));
    // Without the Tesseract the vial stays at 915, and the tablet pays the full 500 mana, going
    // from 10000 to 9500.
    shoot(p);
    assertEquals(915, ((DarkanaVialItem) vial.m_41720_()).getDarkana(vial));
    assertEquals(9500, mana.getMana());
  }

  /** A full draw of the Veil Piercer in mana mode, released. */
  private static void shoot(ServerPlayer p) {
    p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.VEIL_PIERCER.get()));
    p.m_21205_().m_41682_(p.m_9236_(), p, InteractionHand.MAIN_HAND);
    TestWorld.tick(30);
    p.m_21253_();
  }
}
