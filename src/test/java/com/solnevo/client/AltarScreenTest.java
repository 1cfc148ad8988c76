/*
 * Places a Darkana altar filled with 50,000 mana and 15,000 Darkana, gives the player a
 * Veilcleaver and a Darkana crystal, and right-clicks the altar so the server opens its menu and
 * the client shows the matching screen. After quick-moving the two items, the test reads the drawn
 * amounts and clicks the upgrade button. It then checks the weapon's level on both sides, the
 * altar's spent mana, and the client altar's flash time.
 */
package com.solnevo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.client.screen.DarkanaAltarScreen;
import com.solnevo.item.weapon.WeaponUpgrades;
import com.solnevo.mana.altar.DarkanaAltarBlockEntity;
import com.solnevo.menu.DarkanaAltarMenu;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The altar's menu opens its screen on the client, which shows the altar's amounts and sends the upgrade. */
class AltarScreenTest {
  @Test
  void altarScreenShowsAmountsAndUpgrades() {
    Minecraft mc = ClientWorld.mc();
    BlockPos at = new BlockPos(200, 64, 0);
    ServerPlayer sp = ClientWorld.stand(at);
    BlockPos pos = at.m_7918_(0, 0, 2);
    ClientWorld.level().m_46597_(pos, ModBlocks.DARKANA_ALTAR.get().m_49966_());
    DarkanaAltarBlockEntity altar = (DarkanaAltarBlockEntity) ClientWorld.level().m_7702_(pos);
    altar.receiveMana(50_000);
    altar.receiveDarkana(15_000);
    sp.m_150109_().m_6836_(0, new ItemStack(ModItems.VEILCLEAVER.get()));
    sp.m_150109_().m_6836_(1, new ItemStack(ModItems.DARKANA_CRYSTAL.get()));
    sp.f_8941_.m_7179_(sp, ClientWorld.level(), ItemStack.f_41583_, InteractionHand.MAIN_HAND,
        BlockHitResult.m_82426_(Vec3.m_82512_(pos), Direction.UP, pos));
    DarkanaAltarScreen screen = (DarkanaAltarScreen) mc.f_91080_;
    // Shift-click moves on menu slots 29 and 30 are expected to carry the weapon and the crystal,
    // placed in inventory slots 0 and 1, into the altar.
    sp.f_36096_.m_150399_(29, 0, ClickType.QUICK_MOVE, sp);
    sp.f_36096_.m_150399_(30, 0, ClickType.QUICK_MOVE, sp);
    ClientWorld.tick(10);
    // The screen shows the altar's mana and Darkana (synced through the menu) against the cost.
    String text = ClientWorld.frame().allText();
    assertTrue(text.contains("Mana\n50.0k / 50.0k") && text.contains("Darkana\n15.0k / 15.0k"), text);

    // Its button asks the server to upgrade; the raised weapon comes back to the screen.
    assertTrue(screen.m_6375_((screen.f_96543_ - 220) / 2 + 160, (screen.f_96544_ - 214) / 2 + 40, 0));
    ClientWorld.tick(1);
    assertEquals(1, WeaponUpgrades.level(((DarkanaAltarMenu) sp.f_36096_).weapon()));
    assertEquals(1, WeaponUpgrades.level(screen.m_6262_().weapon()));
    // One upgrade leaves the altar at 0, matching the 50.0k shown as the cost against its full
    // stock.
    assertEquals(0, altar.getCurrentMana());
    // The upgrade's block event reaches the client's altar, which starts its flash.
    assertEquals(mc.f_91073_.m_46467_(), ((DarkanaAltarBlockEntity) mc.f_91073_.m_7702_(pos)).clientUpgradeFlash, 1);
  }
}
