/*
 * Walks a player holding a Veil Eye through its uses around a rift placed with CorruptionTest's
 * helpers. After each use it reads the translation key and arguments of the last message the
 * player received. The order matters: a reading outside the zone, then a reading inside it after
 * twenty ticks, then a pool readout, and last the use that closes the rift.
 */
package com.solnevo.corruption;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.solnevo.TestWorld;
import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Veil Eye in a player's hand: where the nearest zone is, what is left, readouts, closing. */
class VeilEyeTest {
  @BeforeAll
  static void start() {
    TestWorld.server();
  }

  private static TranslatableContents lastMessage(ServerPlayer p) {
    List<Component> got = p.receivedMessages();
    // The last message's contents are cast to TranslatableContents; this throws if there is no
    // message or if the text is literal.
    return (TranslatableContents) got.get(got.size() - 1).m_214077_();
  }

  private static void useOn(ServerPlayer p, BlockPos pos) {
    TestWorld.use(p, pos, p.m_21205_());
  }

  @Test
  void eyePointsToTheNearestZoneReportsTodaysShardsReadsAPoolAndClosesARift() {
    ServerLevel level = TestWorld.level();
    ServerPlayer p = CorruptionTest.player(12000);
    BlockPos rift = CorruptionTest.placeRift(p);
    p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.VEIL_EYE.get()));

    p.m_6021_(12000.5, 64, -39.5);
    p.f_8941_.m_6261_(p, level, p.m_21205_(), InteractionHand.MAIN_HAND);
    TranslatableContents outside = lastMessage(p);
    assertEquals("solnevo.veil_eye.outside", outside.getKey());
    // From z -39.5, with the rift at z 4, the eye reports 44 blocks and points south, the +z
    // direction.
    assertEquals(44, outside.m_237523_()[0]);
    assertEquals("solnevo.direction.south", ((TranslatableContents) ((Component) outside.m_237523_()[1]).m_214077_()).getKey());

    p.m_6021_(12000.5, 64, 0.5);
    TestWorld.tick(20);
    p.f_8941_.m_6261_(p, level, p.m_21205_(), InteractionHand.MAIN_HAND);
    // The two arguments are compared as one array: 4 and riftDailyShardCap.
    assertArrayEquals(new Object[] {4, Cfg.i(VocConfig.SERVER.riftDailyShardCap)}, lastMessage(p).m_237523_());

    BlockPos pool = new BlockPos(12003, 64, 0);
    level.m_46597_(pool, ModBlocks.CORRUPTED_MANA_POOL.get().m_49966_());
    useOn(p, pool);
    List<Component> got = p.receivedMessages();
    // The pool readout is the message's first sibling, not its own contents.
    Component readout = got.get(got.size() - 1).m_7360_().get(0);
    assertEquals("solnevo.veil_eye.darkana", ((TranslatableContents) readout.m_214077_()).getKey());

    // The final use on the rift must remove both the block and its entry in the level's
    // CorruptionZones.
    p.m_20260_(true);
    useOn(p, rift);
    assertFalse(level.m_8055_(rift).m_60713_(ModBlocks.VEIL_RIFT.get()));
    assertFalse(CorruptionZones.get(level).rifts().contains(rift));
  }
}
