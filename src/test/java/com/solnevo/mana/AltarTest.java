/*
 * Checks the Darkana Altar menu opened by a right-click through the server game mode. The menu
 * must take a catalyst by shift-click, ignore an upgrade press when no weapon is in place, and
 * close once the player moves away. playerWith fills inventory slots in order from 0 before open
 * places the altar, charges it and clicks it, which makes the altar menu the player's open
 * container.
 */
package com.solnevo.mana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.solnevo.TestWorld;
import com.solnevo.mana.altar.DarkanaAltarBlockEntity;
import com.solnevo.menu.DarkanaAltarMenu;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A player opens the Darkana Altar, shift-clicks a catalyst in and presses upgrade without a weapon. */
class AltarTest {
  @BeforeAll
  static void load() {
    TestWorld.server();
  }

  /** Places a charged altar at x, opens it by right-click and returns the server's menu. */
  private static DarkanaAltarMenu open(int x, ServerPlayer p) {
    BlockPos pos = new BlockPos(x, 64, 0);
    TestWorld.level().m_46597_(pos, ModBlocks.DARKANA_ALTAR.get().m_49966_());
    DarkanaAltarBlockEntity altar = (DarkanaAltarBlockEntity) TestWorld.level().m_7702_(pos);
    // The charge of 50000 mana plus 15000 Darkana is the 65000 total that must survive the empty
    // upgrade press.
    altar.receiveMana(50_000);
    altar.receiveDarkana(15_000);
    // An empty hand clicks the centre of the altar's top face, and the player's open menu is then
    // cast to the altar menu.
    p.f_8941_.m_7179_(p, TestWorld.level(), ItemStack.f_41583_, InteractionHand.MAIN_HAND,
        BlockHitResult.m_82426_(Vec3.m_82512_(pos), Direction.UP, pos));
    return (DarkanaAltarMenu) p.f_36096_;
  }

  private static ServerPlayer playerWith(int x, ItemStack... stacks) {
    ServerPlayer p = TestWorld.player(new BlockPos(x, 64, 2));
    for (int i = 0; i < stacks.length; i++) {
      p.m_150109_().m_6836_(i, stacks[i]);
    }
    return p;
  }

  @Test
  void upgradeWithoutAWeaponChangesNothing() {
    ServerPlayer p = playerWith(12100, new ItemStack(ModItems.DARKANA_CRYSTAL.get()));
    DarkanaAltarMenu menu = open(12100, p);
    // A shift-click on menu slot 29 must move the single crystal into the catalyst slot, which
    // then holds a count of 1.
    menu.m_150399_(29, 0, ClickType.QUICK_MOVE, p);
    menu.m_6366_(p, DarkanaAltarMenu.BUTTON_UPGRADE);

    assertEquals(1, menu.catalyst().m_41613_());
    DarkanaAltarBlockEntity altar = (DarkanaAltarBlockEntity) TestWorld.level().m_7702_(menu.pos());
    // Nothing was spent: mana and Darkana still sum to 50000 + 15000 = 65000.
    assertEquals(65_000, altar.getCurrentMana() + altar.getCurrentDarkana());

    p.m_6021_(12100.5, 64, 22); // 20 blocks away the menu is no longer valid and closes
    TestWorld.tick(1);
    assertNull(p.f_36096_);
  }
}
