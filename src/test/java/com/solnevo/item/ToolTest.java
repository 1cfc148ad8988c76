/*
 * Drives the Dark Terrasteel axe, blade and pickaxe through the shared client world. Each test
 * stands a player at its own far-apart x, so blocks and entities left by other tests stay out of
 * reach. It then sets the blocks and the held item, acts through the server game mode or the
 * client, advances ticks, and reads back the world, the inventory or a Darkana vial. chopper
 * builds the log setup that both axe tests start from.
 */
package com.solnevo.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.client.ClientWorld;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.item.tool.DarkTerrabladeItem;
import com.solnevo.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

import vazkii.botania.common.entity.ManaBurstEntity;

/** The Dark Terrasteel tools as a player uses them, on a single-player world. */
class ToolTest {
  /** The player holding the axe, beside an oak log standing on dirt at {@code log}. */
  private static ServerPlayer chopper(BlockPos log) {
    // The player stands one block east of the log, so the log is within reach of the break made by
    // each axe test.
    ServerPlayer p = ClientWorld.stand(log.m_7918_(1, 0, 0));
    // Dirt goes under the log before the log is set, so a sapling has ground to be planted on once
    // the log is gone.
    ClientWorld.level().m_46597_(log.m_7495_(), Blocks.DIRT.m_49966_());
    ClientWorld.level().m_46597_(log, Blocks.OAK_LOG.m_49966_());
    p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_TERRASTEEL_AXE.get()));
    return p;
  }

  @Test
  void axeReplantsAnOakSaplingFourTicksAfterTheLogBreaks() {
    BlockPos log = new BlockPos(16000, 64, 0);
    ServerPlayer p = chopper(log);
    // The player carries two oak saplings in slot 1; the replant must spend exactly one, leaving a
    // count of 1.
    p.m_150109_().m_6836_(1, new ItemStack(Items.OAK_SAPLING, 2));
    ServerLevel level = ClientWorld.level();

    assertTrue(p.f_8941_.m_9280_(log));
    // Three ticks after the break the spot is still air, and the sapling only appears on the
    // fourth tick.
    ClientWorld.tick(3);
    assertTrue(level.m_8055_(log).m_60795_());
    ClientWorld.tick(1);
    assertEquals(Blocks.OAK_SAPLING, level.m_8055_(log).m_60734_());
    assertEquals(1, p.m_150109_().m_8020_(1).m_41613_());
  }

  @Test
  void axeNeverReplantsTheStemItBroke() {
    BlockPos log = new BlockPos(16300, 64, 0);
    ServerPlayer p = chopper(log);
    // The log is swapped for a crimson stem and the player carries two crimson stems, so an item
    // to place is on hand; four ticks after the break the spot must still be air.
    ClientWorld.level().m_46597_(log, Blocks.CRIMSON_STEM.m_49966_());
    p.m_150109_().m_6836_(1, new ItemStack(Items.CRIMSON_STEM, 2));
    p.f_8941_.m_9280_(log);
    ClientWorld.tick(4);
    assertTrue(ClientWorld.level().m_8055_(log).m_60795_());
  }

  @Test
  void terrabladeSwungAtAirFiresItsBeam() {
    BlockPos at = new BlockPos(16100, 64, 0);
    ServerPlayer p = ClientWorld.stand(at);
    p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_TERRABLADE.get()));
    // The client-side player holds the blade too, because the swing below is started through the
    // client.
    ClientWorld.player().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_TERRABLADE.get()));
    ClientWorld.tick(20); // a full attack charge

    ClientWorld.mc().m_91277_();
    // Only bursts within 4 blocks of the standing point count, and exactly one must exist, so a
    // single swing fires a single beam of the blade's colour.
    List<ManaBurstEntity> beams = ClientWorld.level().m_45976_(ManaBurstEntity.class, new AABB(at).m_82400_(4));
    assertEquals(1, beams.size());
    assertEquals(DarkTerrabladeItem.BEAM_COLOR, beams.get(0).getColor());
  }

  @Test
  void pickaxeMiningStoneIsPaidInDarkana() {
    BlockPos stone = new BlockPos(16400, 64, 0);
    ServerPlayer p = ClientWorld.stand(stone.m_7918_(1, 0, 0));
    ClientWorld.level().m_46597_(stone, Blocks.f_50069_.m_49966_());
    p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DARK_TERRASTEEL_PICKAXE.get()));
    ItemStack vial = TestWorld.vial(1000);
    p.m_150109_().m_6836_(1, vial);

    assertTrue(p.f_8941_.m_9280_(stone));
    // The break succeeds while the pickaxe's damage value stays 0 and the vial drops from 1000 to
    // 900: the 100 Darkana is spent in place of durability.
    assertEquals(0, p.m_21205_().m_41773_());
    assertEquals(900, ((DarkanaVialItem) vial.m_41720_()).getDarkana(vial));
  }
}
