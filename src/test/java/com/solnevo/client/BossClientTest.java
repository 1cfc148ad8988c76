/*
 * Spawns bosses in the integrated world and reads what the client draws. A helper places a boss
 * 3.5 blocks east of the arena centre, starts its fight against the player with a given awakening
 * length, and lets one tick pass. The test checks the Corrupted Gaia's named bar, locked shield
 * row, fill width and music, then checks that the music stops when she is removed. Last, a Void
 * Vessel at 30% health must show a Ragnarok countdown.
 */
package com.solnevo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.registry.ModEntities;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import vazkii.botania.common.handler.BotaniaSounds;

/** A boss fight seen on the client: its own boss bar with the shield row, its music, the Ragnarok strip. */
class BossClientTest {
  private static AbstractVeilBoss summon(AbstractVeilBoss boss, BlockPos arena, ServerPlayer p, int awakening) {
    boss.m_6034_(arena.m_123341_() + 3.5, arena.m_123342_(), arena.m_123343_() + 0.5);
    ClientWorld.level().m_7967_(boss);
    boss.initFight(arena, List.of(p), awakening);
    ClientWorld.tick(1);
    return boss;
  }

  /** The filled part of the health track: the box starting at the track's left edge, in the fill colour. */
  private static int fill(GuiGraphics g) {
    // Returns the width of the first box in the fill colour, or -1 when none is drawn, so a
    // missing bar fails the equality checks instead of throwing.
    return g.boxes.stream().filter(b -> b.color() == 0xFFB04BFF).mapToInt(b -> b.x2() - b.x1()).findFirst()
        .orElse(-1);
  }

  /** Whether a boss track is playing. */
  private static boolean music(Minecraft mc) {
    // Compares the location of each playing sound with Botania's first Gaia track; only that track
    // counts.
    return mc.m_91106_().playing().stream().anyMatch(s -> s.getLocation().equals(BotaniaSounds.gaiaMusic1.m_11660_()));
  }

  @Test
  void bossBarMusicAndRagnarokHud() {
    Minecraft mc = ClientWorld.mc();
    BlockPos at = new BlockPos(400, 64, 0);
    ServerPlayer sp = ClientWorld.stand(at);
    AbstractVeilBoss gaia = summon(ModEntities.CORRUPTED_GAIA.get().m_20615_(ClientWorld.level()), at, sp, 20);

    // Awakening: the boss's own bar with the shield row shown locked; the music starts.
    GuiGraphics g = ClientWorld.frame();
    assertTrue(g.allText().contains("Corrupted Gaia") && g.allText().contains("Locked"), g.allText());
    // A full bar draws 181 pixels of fill; at half health the same track gives 90, which is 90.5
    // rounded down.
    assertEquals(181, fill(g));
    assertTrue(music(mc));

    // At half health the bar is half full; the music stops with the boss.
    ClientWorld.tick(25);
    gaia.m_21153_(gaia.m_21233_() / 2);
    ClientWorld.tick(1);
    assertEquals(90, fill(ClientWorld.frame()));
    gaia.m_146870_();
    ClientWorld.tick(2);
    assertFalse(music(mc));

    // The Void Vessel below a third of its health casts Ragnarok: the strip counts down.
    AbstractVeilBoss vessel = summon(ModEntities.VOID_VESSEL.get().m_20615_(ClientWorld.level()), at, sp, 1);
    // 0.3 of max health is below a third (about 0.333). The regex accepts 29s or 30s as a whole
    // word anywhere in the text, since the countdown may already have dropped a second by the time
    // of the frame.
    vessel.m_21153_(vessel.m_21233_() * 0.3f);
    ClientWorld.tick(10);
    String hud = ClientWorld.frame().allText();
    assertTrue(hud.contains("Ragnarok") && hud.matches("(?s).*\\b(29|30)s\\b.*"), hud);
  }
}
