/*
 * Runs against the client with its game directory set to a JUnit temporary folder before any test,
 * so saves start empty. One test puts a pool, a rift zone, an awakening boss and a vial in the
 * world, leaves and reopens it, and compares each piece. The other checks that client setup
 * registered the altar screen, the veil_hud overlay and a key mapping, and that a frame draws the
 * vial's mana bar.
 */
package com.solnevo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.SolneVo;
import com.solnevo.corruption.CorruptionZones;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.mana.CorruptedManaPoolBlockEntity;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModMenus;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ClientModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client start: the mod's client setup registered its parts, a frame draws the HUD, and the
 * world is kept between starts.
 */
class ClientStartTest {
  @TempDir
  static Path gameDir;

  @BeforeAll
  static void inAFreshGameDirectory() {
    // Set in BeforeAll so it is in place before either test first calls ClientWorld.mc(), which
    // starts the game once and keeps it.
    System.setProperty("fml.gameDir", gameDir.toString());
  }

  /**
   * Stopped and started again on the same game directory, a pool keeps its Darkana, a rift its zone
   * and the day's budget, an awakening Corrupted Gaia her fight and the player a vial.
   */
  @Test
  void theWorldIsKeptBetweenStarts() {
    Minecraft mc = ClientWorld.mc();
    mc.leaveWorld();
    Main.openWorld(mc);
    ServerLevel level = ClientWorld.level();
    BlockPos pool = new BlockPos(3, -60, 0);
    BlockPos rift = new BlockPos(-3, -60, 0);
    BlockPos arena = new BlockPos(0, -60, 20);
    level.m_46597_(pool, ModBlocks.CORRUPTED_MANA_POOL.get().m_49966_());
    ((CorruptedManaPoolBlockEntity) level.m_7702_(pool)).receiveDarkana(6000);
    level.m_46597_(rift, ModBlocks.VEIL_RIFT.get().m_49966_());
    // Time 90,000 is day 3 (90,000 / 24,000 rounds down to 3), the day passed to consume and
    // remainingToday.
    level.m_8615_(90_000L);
    CorruptionZones.get(level).consume(rift, 3, 5);
    // left records what remains on day 3 after consume, to be compared after the restart.
    int left = CorruptionZones.get(level).remainingToday(rift, 3);
    AbstractVeilBoss gaia = ModEntities.CORRUPTED_GAIA.get().m_20615_(level);
    gaia.m_6034_(3.5, -60, 20.5);
    level.m_7967_(gaia);
    gaia.initFight(arena, List.of(ClientWorld.serverPlayer()), 200);
    ClientWorld.serverPlayer().m_150109_().m_6836_(4, TestWorld.vial(777));

    mc.leaveWorld();
    Main.openWorld(mc);
    level = ClientWorld.level();
    assertEquals(6000, ((CorruptedManaPoolBlockEntity) level.m_7702_(pool)).getCurrentDarkana());
    assertEquals(List.of(rift), CorruptionZones.get(level).rifts());
    // After reopening, the day is recomputed from the level's time, so this holds only if the time
    // was saved too; 90,000 gives day 3 again.
    assertEquals(left, CorruptionZones.get(level).remainingToday(rift, level.m_46468_() / 24_000L));
    // Looked up by UUID, so the same boss must have been saved and reloaded with its arena and an
    // awakening counter still at 200.
    AbstractVeilBoss kept = (AbstractVeilBoss) level.m_8791_(gaia.m_20148_());
    assertEquals(arena, kept.arenaCenter());
    assertEquals(200, kept.invulTicks());
    assertEquals(777, DarkanaVialItem.available(ClientWorld.serverPlayer()));
  }

  @Test
  void clientSetupRegistersAndAFrameDrawsTheHud() {
    ClientWorld.mc();
    assertNotNull(MenuScreens.get(ModMenus.DARKANA_ALTAR.get()));
    assertTrue(ClientModLoader.overlays().stream().anyMatch(o -> o.id().equals(SolneVo.id("veil_hud"))));
    // Key code 86 is GLFW's V key.
    assertTrue(ClientModLoader.keyMappings().stream().anyMatch(k -> k.getKey().m_84873_() == 86));

    // A full vial put in the server player's inventory reaches the client copy; the HUD draws its bar.
    ServerPlayer sp = ClientWorld.stand(new BlockPos(-300, 64, 0));
    // 1,000,000 makes a full vial, and the HUD is expected to draw its mana bar at the full
    // 182-pixel width.
    ItemStack vial = TestWorld.vial(1_000_000);
    sp.m_150109_().m_36054_(vial);
    ClientWorld.tick(1);
    GuiGraphics g = ClientWorld.frame();
    assertTrue(g.blits.stream().anyMatch(b -> b.texture().m_135815_().contains("mana_hud") && b.width() == 182),
        g.blits.toString());
  }
}
