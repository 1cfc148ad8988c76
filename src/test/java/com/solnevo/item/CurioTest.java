/*
 * Equips curios through the Curios API, then ticks the player to check what they do while worn:
 * the Tesseract binds to its wearer and levels up, and the two Darkana rings fill from the full
 * Dark Terrasteel set and pay for axe wear. wear() does nothing if the player has no curios
 * inventory, in which case the assertions that follow fail.
 */
package com.solnevo.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solnevo.TestWorld;
import com.solnevo.item.bauble.TesseractItem;
import com.solnevo.item.component.DarkanaBand;
import com.solnevo.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** Curios worn by a player: the Tesseract and the two Darkana rings. */
class CurioTest {
  private static void wear(ServerPlayer p, String slot, int index, ItemStack stack) {
    // Stack and slot index go straight to the named Curios slot type.
    CuriosApi.getCuriosInventory(p).ifPresent(c -> c.setEquippedCurio(slot, index, stack));
  }

  @Test
  void wornTesseractBindsToItsWearerAndEvolves() {
    BlockPos at = new BlockPos(15000, 64, 0);
    TestWorld.floor(at, 2);
    ServerPlayer p = TestWorld.player(at);
    ItemStack tesseract = new ItemStack(ModItems.TESSERACT.get());
    // Two experience short of stage 2; 40 ticks gives two points, exactly enough, leaving 0 over.
    TesseractItem.setEvolution(tesseract, 1, TesseractItem.xpToEvolve(1) - 2);
    wear(p, "charm", 0, tesseract);

    TestWorld.tick(40); // one experience point a second
    assertEquals(p.m_20148_(), TesseractItem.owner(tesseract));
    assertEquals(2, TesseractItem.stage(tesseract));
    assertEquals(0, TesseractItem.xp(tesseract));
  }

  @Test
  void wornRingsStoreTheSetsDarkanaAndPayForTheAxe() {
    BlockPos at = new BlockPos(15100, 64, 0);
    TestWorld.floor(at, 2);
    ServerPlayer p = TestWorld.player(at);
    ItemStack dark = new ItemStack(ModItems.DARK_TERRASTEEL_RING.get());
    ItemStack unleashed = new ItemStack(ModItems.UNLEASHED_MANA_RING.get());
    ((DarkanaBand) unleashed.m_41720_()).addDarkana(unleashed, 1000);
    wear(p, "ring", 0, dark);
    wear(p, "ring", 1, unleashed);
    p.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.DARK_TERRASTEEL_HELMET.get()));
    p.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.DARK_TERRASTEEL_CHESTPLATE.get()));
    p.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.DARK_TERRASTEEL_LEGGINGS.get()));
    p.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.DARK_TERRASTEEL_BOOTS.get()));

    TestWorld.tick(20); // the full set pulses 5 Darkana every 10 ticks into the first ring with room
    // 20 ticks is two pulses of 5, all taken by the dark ring, which is the first with room; the
    // unleashed ring's 1000 is untouched.
    assertEquals(10, ((DarkanaBand) dark.m_41720_()).getDarkana(dark));

    // A point of axe wear costs 100 x 0.8 Darkana, drained from the rings in order.
    p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_TERRASTEEL_AXE.get()));
    // One point of wear costs 80 Darkana: the dark ring's 10 go first and the other 70 come from
    // the unleashed ring, leaving 930, and the axe itself takes no damage.
    p.m_21205_().m_41622_(1, p, e -> { });
    assertEquals(0, ((DarkanaBand) dark.m_41720_()).getDarkana(dark));
    assertEquals(930, ((DarkanaBand) unleashed.m_41720_()).getDarkana(unleashed));
    assertEquals(0, p.m_21205_().m_41773_());
  }
}
