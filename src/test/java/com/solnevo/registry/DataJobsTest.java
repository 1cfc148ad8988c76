/*
 * Covers data-driven jobs on one server that is started after a config file is written: the server
 * config, a legacy item id in saved player data, a boss loot modifier, the creative tab and a
 * crafting remainder. Each test uses its own player at a distinct x.
 */
package com.solnevo.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.boss.reward.BossRewards;
import com.solnevo.item.component.DarkanaVialItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Config files, legacy ids, the loot modifier, the creative tab and the Broken Seal (Patchouli: LexiconTest). */
class DataJobsTest {
  @BeforeAll
  static void start() throws Exception {
    // The temporary game directory and its config file must exist, and fml.gameDir must point at
    // them, before the server starts, so that the Veilcleaver cost of 3000 is in place at load.
    Path game = Files.createTempDirectory("voc-game");
    Files.createDirectories(game.resolve("config"));
    Files.writeString(game.resolve("config/solnevo-server.toml"), "[equipment]\nveilcleaverManaCost = 3000\n");
    System.setProperty("fml.gameDir", game.toString());
    TestWorld.server();
  }

  private static ServerPlayer player(int x) {
    return TestWorld.player(new BlockPos(x, 64, 0));
  }

  @Test
  void serverConfigFileSetsTheOrbCost() {
    ServerPlayer p = player(22000);
    ItemStack vial = TestWorld.vial(10_000);
    p.m_150109_().m_6836_(1, vial);
    ItemStack sword = new ItemStack(ModItems.VEILCLEAVER.get());
    p.m_21008_(InteractionHand.MAIN_HAND, sword);
    sword.m_41682_(p.m_284548_(), p, InteractionHand.MAIN_HAND);
    // The orb cost comes from the file: 10000 minus 3000 leaves 7000 in the vial.
    assertEquals(7_000, ((DarkanaVialItem) vial.m_41720_()).getDarkana(vial));
  }

  @Test
  void savedVoidRepeaterLoadsAsVeilPiercer() {
    ServerPlayer p = player(22100);
    p.m_150109_().m_6836_(0, new ItemStack(ModItems.DARKANA_CRYSTAL.get()));
    // The player is saved, the id of the first inventory entry is rewritten to the old
    // void_repeater id, and the tag is loaded back; that entry must come back as the Veil Piercer.
    CompoundTag saved = p.m_20240_(new CompoundTag());
    saved.m_128437_("Inventory", 10).m_128728_(0).m_128359_("id", "solnevo:void_repeater");
    p.m_20258_(saved);
    assertEquals(ModItems.VEIL_PIERCER.get(), p.m_150109_().m_8020_(0).m_41720_());
  }

  @Test
  void lootModifierAddsItsItemToTheTableItNames() {
    ServerPlayer p = player(22200);
    // The reward for the corrupted_gaia entity loot table goes to this one player, and 2 Veil
    // Thread must land within 3 blocks of them.
    BossRewards.grant(TestWorld.level(), p, List.of(p.m_20148_()),
        new ResourceLocation("solnevo", "entities/corrupted_gaia"), null, new ResourceLocation("solnevo", "main/corrupted_gaia"));
    assertTrue(TestWorld.level().m_45976_(ItemEntity.class, new AABB(p.m_20183_()).m_82400_(3)).stream()
        .anyMatch(e -> e.m_32055_().m_150930_(ModItems.VEIL_THREAD.get()) && e.m_32055_().m_41613_() == 2));
  }

  @Test
  void creativeTabListsEveryItem() {
    CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(new ResourceLocation("solnevo", "main"));
    // The tab's contents must be built before they are read; 53 is the count expected.
    tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
    assertEquals(53, tab.m_260957_().size());
  }

  @Test
  void brokenSealStaysInTheGridAfterACraft() {
    ServerPlayer p = player(22400);
    // Slot 0 of a crafting menu is the result, and slots 1 and 2 are the first two grid cells.
    CraftingMenu menu = new CraftingMenu(1, p.m_150109_());
    menu.m_38853_(1).m_5852_(new ItemStack(ModItems.BROKEN_SEAL.get()));
    menu.m_38853_(2).m_5852_(new ItemStack(ModItems.CORRUPTION_DUST.get()));
    // Clicking the result picks up the shard; the seal must stay in its cell while the dust is
    // used up.
    menu.m_150399_(0, 0, ClickType.PICKUP, p);
    assertEquals(ModItems.CORRUPTED_MANA_SHARD.get(), menu.m_142621_().m_41720_());
    assertEquals(ModItems.BROKEN_SEAL.get(), menu.m_38853_(1).m_7993_().m_41720_());
    assertTrue(menu.m_38853_(2).m_7993_().m_41619_());
  }
}
