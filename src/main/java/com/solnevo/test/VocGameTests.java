/*
 * Game tests for the mod's pools, spreaders, flowers, convergence core, boss ritual, armor sets
 * and weapons, held under the solnevo namespace with unprefixed template names, so each test loads
 * one of two shared structures by plain name. Every test method builds its own blocks, entities
 * and players through the helper it is handed, drives the mod's block entities or items directly,
 * and then asserts on the energy, items, entities or health that result. Tests that need a real
 * server player get one from survivalPlayer, and leave takes it off the player list again. Tests
 * that must wait for ticks put their assertions inside callbacks handed to the helper, some with
 * an explicit tick delay, within the time budget set in the annotation. Small helpers near the end
 * build charged vials and mana tablets and read their contents back.
 */
package com.solnevo.test;

import com.mojang.authlib.GameProfile;
import com.solnevo.boss.ritual.BossRitual;
import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.entity.projectile.DarkanaBurstEntity;
import com.solnevo.entity.projectile.ShadowFieldEntity;
import com.solnevo.flower.UmbralLilyBlockEntity;
import com.solnevo.flower.VeilThistleBlockEntity;
import com.solnevo.flower.WitherLotusBlockEntity;
import com.solnevo.item.armor.ArmorSets;
import com.solnevo.item.armor.TiaraBoost;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.item.weapon.EntropyGlaiveItem;
import com.solnevo.item.weapon.VeilPiercerItem;
import com.solnevo.mana.CorruptedManaPoolBlockEntity;
import com.solnevo.mana.CorruptedSpreaderBlockEntity;
import com.solnevo.mana.ManaKind;
import com.solnevo.mana.SpreaderTier;
import com.solnevo.mana.UnleashedManaPoolBlockEntity;
import com.solnevo.mana.UnleashedManaSpreaderBlockEntity;
import com.solnevo.mana.convergence.ConvergenceCoreBlockEntity;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModEffects;
import com.solnevo.registry.ModItems;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.CuriosApi;

import vazkii.botania.api.BotaniaAPI;
import vazkii.botania.api.block_entity.GeneratingFlowerBlockEntity;
import vazkii.botania.api.mana.ManaCollector;
import vazkii.botania.api.mana.ManaDiscountArmor;
import vazkii.botania.api.mana.ManaPool;
import vazkii.botania.common.block.block_entity.TerrestrialAgglomerationPlateBlockEntity;
import vazkii.botania.common.handler.EquipmentHandler;
import vazkii.botania.common.item.BotaniaItems;

/**
 * Game tests for the mod.
 *
 * <p>Each test builds its own scene through the {@link GameTestHelper}.
 */
@GameTestHolder("solnevo")
@PrefixGameTestTemplate(false)
public final class VocGameTests
{
    // ====================================================================
    // Fixtures
    // ====================================================================

    private static final String SMALL = "gametest_small";
    /**
     * Template of the larger structure; only corruptedGaiaSummonsAndResets uses it, because the
     * boss ritual needs room for a 31 by 31 floor and a 20-block search box, while every other
     * test runs on SMALL.
     */
    private static final String ARENA = "gametest_arena";

    /** Look up a Botania block by its registry id. */
    private static Block botania(String id)
    {
        // Ids are looked up under the botania namespace, so callers pass only the path part, such
        // as "mana_pool" or "livingrock".
        return BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("botania", id));
    }

    /**
     * Spawn a survival-mode player two blocks off the structure origin.
     */
    private static ServerPlayer survivalPlayer(GameTestHelper h)
    {
        // The player is built by hand against the test's own level, so it lives in the same world
        // as the blocks the test places.
        ServerLevel level = h.m_177100_();
        // A random UUID gives each call its own profile, so tests that each create a player do not
        // collide on identity.
        ServerPlayer p = new ServerPlayer(level.m_7654_(), level,
                new GameProfile(UUID.randomUUID(), "voc-test"));
        // Give the player a connection backed by an embedded channel.
        Connection c = new Connection(PacketFlow.SERVERBOUND);
        // The channel is never stored; constructing it around the connection is enough to give the
        // connection a channel, so the server can treat the player as connected.
        new EmbeddedChannel(c);
        // The player is registered with the server's player list through that connection, which is
        // why leave must later remove it from the same list.
        level.m_7654_().m_6846_().m_11261_(c, p);
        // Survival mode matters to the tests that follow: ritual starts, armor discounts and item
        // costs are checked for a player who does not get creative exemptions.
        p.m_143403_(GameType.SURVIVAL);
        // All three coordinates come from the absolute position of the structure origin, each
        // offset by 2, so the player lands just inside the plot wherever the test structure was
        // placed.
        p.m_8999_(level, h.m_177449_(BlockPos.f_121853_).m_123341_() + 2, h.m_177449_(BlockPos.f_121853_).m_123342_() + 2,
                h.m_177449_(BlockPos.f_121853_).m_123343_() + 2, 0.0F, 0.0F);
        // A one-tick task is scheduled on the helper with an empty body before the player is
        // returned.
        h.m_177306_(1L, () -> {});
        return p;
    }

    /** Remove a test player from the server's player list. */
    private static void leave(ServerPlayer p)
    {
        // The removal goes through the player's own server, so it works whichever test level the
        // player was created in.
        p.m_20194_().m_6846_().m_11286_(p);
    }

    /**
     * The type argument is unchecked: a wrong T shows up only as a ClassCastException where the
     * caller assigns the result, as with the CorruptedSpreaderBlockEntity casts used on Unleashed
     * spreaders.
     */
    private static <T extends BlockEntity> T be(GameTestHelper h, BlockPos rel)
    {
        return h.<T>m_177347_(rel);
    }

    // ====================================================================
    // Block logic and persistence (small structure)
    // ====================================================================

    /** Pool content survives save/load and the capacity clamp holds. */
    @GameTest(m_177046_ = SMALL)
    public static void corruptedPoolPersists(GameTestHelper h)
    {
        // Structure-relative position; the helper turns it into an absolute one wherever the world
        // needs it.
        BlockPos p = new BlockPos(2, 1, 2);
        h.m_177245_(p, ModBlocks.CORRUPTED_MANA_POOL.get());
        CorruptedManaPoolBlockEntity pool = be(h, p);

        // An arbitrary, recognisable amount, so a restored value of exactly 12345 cannot come from
        // a default or a clamp.
        pool.receiveDarkana(12345);

        // Persist + reload the block entity the way the world save does.
        CompoundTag saved = pool.m_187480_();
        // The block entity is rebuilt from the saved tag at the same absolute position and block
        // state, giving a separate copy; the original pool stays in the world and is the one used
        // for the clamp checks below.
        BlockEntity reloaded = BlockEntity.m_155241_(h.m_177449_(p), pool.m_58900_(), saved);
        h.m_246336_(reloaded instanceof CorruptedManaPoolBlockEntity r && r.getCurrentDarkana() == 12345,
                "pool content not restored");

        // Integer.MAX_VALUE >> 1 is 1073741823, far more than a pool holds, so the pool must stop
        // at getMaxDarkana rather than overflow or keep the excess.
        pool.receiveDarkana(Integer.MAX_VALUE >> 1);
        h.m_246336_(pool.getCurrentDarkana() == pool.getMaxDarkana(), "pool exceeded its capacity");

        // Taking the same huge amount back from a full pool tests the other end of the clamp:
        // content must stop at 0 instead of going negative.
        pool.receiveDarkana(-(Integer.MAX_VALUE >> 1));
        h.m_246336_(pool.getCurrentDarkana() == 0, "pool went negative");
        h.m_177412_();
    }

    /**
     * An Unleashed pool holds only one kind at a time, set by what it is fed
     * while empty.
     */
    @GameTest(m_177046_ = SMALL)
    public static void unleashedPoolHoldsOneKind(GameTestHelper h)
    {
        // The same structure-relative spot as the other single-pool tests, well inside the small
        // template.
        BlockPos p = new BlockPos(2, 1, 2);
        h.m_177245_(p, ModBlocks.UNLEASHED_MANA_POOL.get());
        UnleashedManaPoolBlockEntity pool = be(h, p);

        // Mana arrives first into an empty pool, so the pool takes the mana kind; the Darkana that
        // follows must be refused.
        pool.receiveMana(1000);
        pool.receiveDarkana(500);
        h.m_246336_(pool.kind() == ManaKind.MANA && pool.getCurrentMana() == 1000 && pool.getCurrentDarkana() == 0,
                "darkana mixed into mana");
        // A pool holding mana must report no room for Darkana, so producers that check space first
        // do not try to push it.
        h.m_246336_(pool.getDarkanaSpace() == 0, "mana pool advertises darkana space");

        // A negative receive empties the pool; only an empty pool may change kind, so the next
        // Darkana decides the new kind.
        pool.receiveMana(-1000);
        pool.receiveDarkana(500);
        h.m_246336_(pool.kind() == ManaKind.DARKANA && pool.getCurrentDarkana() == 500,
                "empty pool did not switch kind");
        // isFull is asserted true on the pool that now holds 500 Darkana.
        h.m_246336_(pool.isFull(), "darkana pool accepts mana");
        h.m_177412_();
    }

    /**
     * A mana tablet dropped on an Unleashed pool drains into it as plain mana,
     * not as Darkana.
     */
    @GameTest(m_177046_ = SMALL, m_177042_ = 100)
    public static void unleashedPoolTakesTabletManaAsMana(GameTestHelper h)
    {
        BlockPos p = new BlockPos(2, 1, 2);
        h.m_177245_(p, ModBlocks.UNLEASHED_MANA_POOL.get());
        UnleashedManaPoolBlockEntity pool = be(h, p);

        // A tablet holding 5000 mana, built by the tablet helper below, which writes the amount
        // into the stack's tag.
        ItemStack tablet = tablet(5000);
        // The drop point is the centre of the pool block raised by 0.6, so the item starts just
        // above the pool.
        Vec3 at = Vec3.m_82539_(h.m_177449_(p)).m_82520_(0, 0.6, 0);
        ItemEntity drop = new ItemEntity(h.m_177100_(), at.f_82479_, at.f_82480_, at.f_82481_, tablet);
        drop.m_20256_(Vec3.f_82478_);
        // The entity is added to the level after its setup, so it starts its first tick already at
        // its position.
        h.m_177100_().m_7967_(drop);

        // The checks sit in a callback handed to the helper, inside the test's 100-tick budget,
        // since draining the tablet takes ticks.
        h.m_177361_(() ->
        {
            h.m_246336_(pool.getCurrentDarkana() == 0, "the tablet's mana became Darkana");
            h.m_246336_(pool.kind() == ManaKind.MANA && pool.getCurrentMana() > 0,
                    "the pool took no mana from the tablet");
        });
    }

    /** Sneak + wand toggles the pool output. */
    @GameTest(m_177046_ = SMALL)
    public static void corruptedPoolWandTogglesOutput(GameTestHelper h)
    {
        // A fresh Corrupted pool, placed without any tag data, so its output flag is at its
        // default.
        BlockPos p = new BlockPos(2, 1, 2);
        h.m_177245_(p, ModBlocks.CORRUPTED_MANA_POOL.get());
        CorruptedManaPoolBlockEntity pool = be(h, p);

        h.m_246336_(!pool.isOutputting(), "fresh pool must start in accepting mode");

        // A player supplied by the helper is enough here, since only its sneaking flag is read by
        // the wand handler.
        Player player = h.m_177368_();
        player.m_20260_(true);

        // Wand + sneak -> output on.
        h.m_246336_(pool.onUsedByWand(player, ItemStack.f_41583_, Direction.UP), "wand refused");
        h.m_246336_(pool.isOutputting(), "sneak + wand did not enable output");

        // Calling again goes back to accepting.
        pool.onUsedByWand(player, ItemStack.f_41583_, Direction.UP);
        // A second identical use flips the flag back, so the wand action is a toggle, not a
        // one-way switch.
        h.m_246336_(!pool.isOutputting(), "second sneak + wand did not return to accepting");

        // Wand without sneak does nothing.
        player.m_20260_(false);
        // The same call with sneaking off must leave the pool in accepting mode.
        pool.onUsedByWand(player, ItemStack.f_41583_, Direction.UP);
        h.m_246336_(!pool.isOutputting(), "wand without sneak must not toggle");
        h.m_177412_();
    }

    /**
     * The Unleashed spreader implements Botania's collector interface, so
     * flowers can feed it.
     */
    @GameTest(m_177046_ = SMALL)
    public static void unleashedSpreaderIsManaCollector(GameTestHelper h)
    {
        // The spreader sits one block up at y 2, above the base level of the small template.
        BlockPos spreader = new BlockPos(2, 2, 2);
        h.m_177245_(spreader, ModBlocks.UNLEASHED_MANA_SPREADER.get());
        // The block entity is fetched without a type argument so both instanceof checks below can
        // test it.
        BlockEntity be = h.m_177347_(spreader);

        h.m_246336_(be instanceof UnleashedManaSpreaderBlockEntity, "wrong block entity for unleashed spreader");
        h.m_246336_(be instanceof ManaCollector,
                "unleashed spreader must implement ManaCollector");

        // Register it with Botania's mana network.
        ((UnleashedManaSpreaderBlockEntity) be).ensureCollectorRegistered();
        // Membership is checked on the collector set Botania keeps for this level, the same set
        // its flowers search for a target.
        h.m_246336_(BotaniaAPI.instance()
                        .getManaNetworkInstance()
                        .getAllCollectorsInWorld(h.m_177100_())
                        .contains(((UnleashedManaSpreaderBlockEntity) be)),
                "unleashed spreader not on the mana collector network");

        // It is a real collector: flower output lands in its buffer.
        UnleashedManaSpreaderBlockEntity s = (UnleashedManaSpreaderBlockEntity) be;
        // 2000 is well below capacity, so after receiving it the buffer must hold exactly 2000 and
        // still report not full.
        s.receiveMana(2000);
        h.m_246336_(s.getCurrentMana() == 2000 && !s.isFull(), "collector did not accept flower mana");
        h.m_177412_();
    }

    /**
     * A spreader moves Darkana from one pool to another without loss.
     */
    @GameTest(m_177046_ = SMALL, m_177042_ = 400)
    public static void spreaderMovesDarkanaWithoutLoss(GameTestHelper h)
    {
        // source pool -> spreader -> target pool, spaced so bursts travel.
        BlockPos sourcePool = new BlockPos(1, 1, 1);
        // The spreader sits directly on top of the source pool, which is where it draws its
        // Darkana from.
        BlockPos spreader = new BlockPos(1, 2, 1);
        // The target is seven blocks east at the spreader's height, so a burst has to fly rather
        // than deliver instantly.
        BlockPos target = new BlockPos(8, 2, 1);

        h.m_177245_(sourcePool, ModBlocks.CORRUPTED_MANA_POOL.get());
        h.m_177245_(spreader, ModBlocks.CORRUPTED_MANA_SPREADER.get());
        // Both ends are Corrupted pools, so the Darkana stays Darkana the whole way.
        h.m_177245_(target, ModBlocks.CORRUPTED_MANA_POOL.get());

        CorruptedManaPoolBlockEntity src = be(h, sourcePool);
        // src and dst are kept for the callback below, which reads them after the transfer.
        CorruptedManaPoolBlockEntity dst = be(h, target);

        // 20 bursts of Darkana in the source.
        int total = 20 * SpreaderTier.CORRUPTED.burstCost(ManaKind.DARKANA);
        // The source holds exactly 20 times one burst's cost; with a cost of 100 that is 2000, so
        // no partial burst is left over at the end.
        src.receiveDarkana(total);

        Player player = h.m_177368_();
        // Binding uses the target's absolute position; a false return means the spreader refused
        // the target, which fails the test at once.
        h.m_246336_(((CorruptedSpreaderBlockEntity) be(h, spreader))
                        .bindTo(player, ItemStack.f_41583_, h.m_177449_(target), Direction.UP),
                "binding refused");

        // The same block entity fetched again, kept in s so the callback can read its buffer.
        CorruptedSpreaderBlockEntity s = be(h, spreader);
        // Conservation check inside the 400-tick budget: the target holds the whole amount, and
        // neither the source pool nor the spreader's buffer keeps any.
        h.m_177361_(() ->
        {
            h.m_246336_(dst.getCurrentDarkana() == total,
                    "target has " + dst.getCurrentDarkana() + " of " + total);
            h.m_246336_(src.getCurrentDarkana() == 0 && s.amount() == 0, "energy left behind");
        });
    }

    /**
     * Two Unleashed spreaders bound to each other must not fire into each
     * other, and their energy stays put.
     */
    @GameTest(m_177046_ = SMALL, m_177042_ = 200)
    public static void unleashedSpreadersNeverLoop(GameTestHelper h)
    {
        // The spreaders are five blocks apart on the same row and height, so each is a valid
        // target for the other.
        BlockPos a = new BlockPos(2, 2, 2);
        BlockPos b = new BlockPos(7, 2, 2);

        h.m_177245_(a, ModBlocks.UNLEASHED_MANA_SPREADER.get());
        h.m_177245_(b, ModBlocks.UNLEASHED_MANA_SPREADER.get());

        // Unleashed spreaders are read through the Corrupted spreader type, whose binding and
        // buffer methods these tests use.
        CorruptedSpreaderBlockEntity sa = be(h, a);
        CorruptedSpreaderBlockEntity sb = be(h, b);

        Player player = h.m_177368_();
        // Binding each spreader to the other builds the two-way loop the spreaders must refuse.
        sa.bindTo(player, ItemStack.f_41583_, h.m_177449_(b), Direction.UP);
        sb.bindTo(player, ItemStack.f_41583_, h.m_177449_(a), Direction.UP);

        // Give both plenty of mana and let them run.
        sa.receiveMana(5000);
        // Both get the same 5000 so any burst leaving either one would show up as a change below.
        sb.receiveMana(5000);

        // The checks run after a 100-tick delay, giving both spreaders ample ticks in which they
        // could have fired.
        h.m_177306_(100L, () ->
        {
            // No Darkana burst may be flying between them.
            AABB box = new AABB(h.m_177449_(a)).m_82400_(10.0);
            h.m_246336_(h.m_177100_().m_45976_(DarkanaBurstEntity.class, box)
                            .isEmpty(),
                    "spreaders fired into each other");

            // Nothing is spent, and the spreader does not heat up.
            h.m_246336_(sa.getCurrentMana() == 5000 && sb.getCurrentMana() == 5000,
                    "energy changed in a refused loop");
            // Heat is compared exactly to 0, so even one tick of warming fails the check.
            h.m_246336_(sa.heat() == 0f, "the Unleashed spreader still heats up");
            h.m_177412_();
        });
    }

    /** An Unleashed spreader feeds a Botania mana pool. */
    @GameTest(m_177046_ = SMALL, m_177042_ = 400)
    public static void unleashedFeedsBotaniaPool(GameTestHelper h)
    {
        // Source pool under the spreader, as in the Darkana transfer test.
        BlockPos src = new BlockPos(1, 1, 1);
        BlockPos spreader = new BlockPos(1, 2, 1);
        // The Botania pool sits at y 1, one below the spreader's height of y 2.
        BlockPos target = new BlockPos(8, 1, 1);

        h.m_177245_(src, ModBlocks.UNLEASHED_MANA_POOL.get());
        h.m_177245_(spreader, ModBlocks.UNLEASHED_MANA_SPREADER.get());
        h.m_177245_(target, botania("mana_pool"));

        UnleashedManaPoolBlockEntity pool = be(h, src);
        // 9600 mana goes into the Unleashed pool first; feeding mana to an empty pool sets it to
        // the mana kind, so the spreader sends plain mana.
        pool.receiveMana(9600);
        CorruptedSpreaderBlockEntity s = be(h, spreader);
        // Binding straight to a Botania pool must be accepted; this is the mod's spreader talking
        // to a block it does not own.
        h.m_246336_(s.bindTo(h.m_177368_(), ItemStack.f_41583_, h.m_177449_(target), Direction.UP),
                "binding to a Botania pool refused");

        // The target's block entity is looked up inside the callback, so the check reads the pool
        // as it stands at that moment.
        h.m_177361_(() ->
        {
            BlockEntity t = h.m_177347_(target);
            // The full 9600 must arrive, so the transfer to Botania loses nothing either.
            h.m_246336_(t instanceof ManaPool mp
                            && mp.getCurrentMana() == 9600,
                    "Botania pool did not receive the mana");
        });
    }

    // ====================================================================
    // Flowers (functional)
    // ====================================================================

    /** Wither Lotus converts a flower's mana to Darkana at the configured ratio. */
    @GameTest(m_177046_ = SMALL, m_177042_ = 200)
    public static void witherLotusConvertsAtRatio(GameTestHelper h)
    {
        // A floor, so the flowers have a valid support.
        for (int x = 0; x < 6; x++)
            for (int z = 0; z < 6; z++)
                h.m_177245_(new BlockPos(x, 0, z), Blocks.f_50440_);

        // The lotus sits next to the flower, one block east, with the pool two blocks further away
        // diagonally.
        BlockPos flower = new BlockPos(2, 1, 2);
        BlockPos lotus = new BlockPos(3, 1, 2);
        BlockPos pool = new BlockPos(4, 1, 4);

        h.m_177245_(flower, botania("endoflame"));
        h.m_177245_(lotus, ModBlocks.WITHER_LOTUS.get());
        h.m_177245_(pool, ModBlocks.CORRUPTED_MANA_POOL.get());

        GeneratingFlowerBlockEntity f = be(h, flower);
        // Clearing the flower's binding leaves it with no spreader, so only the lotus can take its
        // mana.
        f.setBindingPos(null);           // unbound from any spreader
        f.addMana(600);
        // The mana is read back after addMana, so a flower that caps what it holds does not skew
        // the expected value.
        int mana = f.getMana();

        // Expected Darkana is the flower's mana times the configured ratio, cast down to an int;
        // with a ratio of 0.75, 600 mana would give 450, and any fraction is dropped.
        int expected = (int) (mana * Cfg.d(VocConfig.SERVER.witherLotusRatio));

        WitherLotusBlockEntity l = be(h, lotus);
        // The lotus is bound to the pool by absolute position, giving the converted Darkana a
        // destination.
        l.setBindingPos(h.m_177449_(pool));

        CorruptedManaPoolBlockEntity p = be(h, pool);
        // Both conditions must hold together: the exact converted amount in the pool and an
        // emptied flower.
        h.m_177361_(() ->
        {
            h.m_246336_(p.getCurrentDarkana() == expected,
                    "pool has " + p.getCurrentDarkana() + " darkana, expected " + expected);
            h.m_246336_(f.getMana() == 0, "flower kept its mana");
        });
    }

    /** A consumed shard fills the bound pool by its fixed amount. */
    @GameTest(m_177046_ = SMALL, m_177042_ = 500)
    public static void veilThistleDigestsShard(GameTestHelper h)
    {
        // A 6 by 6 floor at y 0, so the thistle and the pool both have support.
        for (int x = 0; x < 6; x++)
            for (int z = 0; z < 6; z++)
                h.m_177245_(new BlockPos(x, 0, z), Blocks.f_50440_);

        BlockPos thistle = new BlockPos(2, 1, 2);
        BlockPos pool = new BlockPos(4, 1, 4);

        h.m_177245_(thistle, ModBlocks.VEIL_THISTLE.get());
        h.m_177245_(pool, ModBlocks.CORRUPTED_MANA_POOL.get());

        VeilThistleBlockEntity t = be(h, thistle);
        // Binding the thistle to the pool gives what it digests a destination.
        t.setBindingPos(h.m_177449_(pool));

        CorruptedManaPoolBlockEntity p = be(h, pool);

        // Drop a shard next to the thistle.
        h.m_177189_(ModItems.CORRUPTED_MANA_SHARD.get(), 3.5F, 1.2F, 2.5F);

        // The pool must end with exactly one shard's worth, the constant on the thistle, within
        // the 500-tick budget.
        h.m_177361_(() ->
                h.m_246336_(p.getCurrentDarkana() == VeilThistleBlockEntity.SHARD,
                        "pool has " + p.getCurrentDarkana() + " darkana, expected one shard's worth"));
    }

    /** Umbral Lily generation needs darkness. */
    @GameTest(m_177046_ = SMALL, m_177042_ = 200)
    public static void umbralLilyNeedsDarkness(GameTestHelper h)
    {
        // Floor
        for (int x = 0; x < 9; x++)
            for (int z = 0; z < 6; z++)
                h.m_177245_(new BlockPos(x, 0, z), Blocks.f_50440_);

        // Dark and lit lilies are five blocks apart on the same row, so the lit one is well
        // outside the case around the dark one.
        BlockPos dark = new BlockPos(2, 1, 2);
        BlockPos lit = new BlockPos(7, 1, 2);

        // A closed case around the dark lily; none around the lit one.
        for (int x = 1; x <= 3; x++)
            for (int y = 1; y <= 3; y++)
                for (int z = 1; z <= 3; z++)
                    h.m_177245_(new BlockPos(x, y, z), Blocks.f_50069_);

        // This placement must come after the cube, or the cube would overwrite the lily.
        h.m_177245_(dark, ModBlocks.UMBRAL_LILY.get());
        h.m_177245_(lit, ModBlocks.UMBRAL_LILY.get());
        // The block above the lit lily is set explicitly, so nothing sits over it.
        h.m_177245_(new BlockPos(7, 2, 2), Blocks.f_50016_);

        // Set the time to noon.
        h.m_177100_().m_8615_(6000L);

        // Both lilies are read through the same type, so their mana and darkness checks compare
        // like with like.
        UmbralLilyBlockEntity d = be(h, dark);
        UmbralLilyBlockEntity l = be(h, lit);

        // The checks run after a 120-tick delay, long enough for the enclosed lily to generate.
        h.m_177306_(120L, () ->
        {
            h.m_246336_(d.getMana() > 0, "the lily in the dark made nothing");
            // The lit lily passes if it made nothing, or if it reports being in darkness, in which
            // case its output is not blamed on daylight.
            h.m_246336_(l.getMana() == 0 || l.inDarkness(), "the lily in daylight made Darkana");
            h.m_177412_();
        });
    }

    // ====================================================================
    // Spreader interaction
    // ====================================================================

    /**
     * The Unleashed spreader's mana mode: sneak + wand switches kind, switching
     * empties its buffer, and it then handles the new kind normally.
     */
    @GameTest(m_177046_ = SMALL)
    public static void unleashedSpreaderSwitchesKind(GameTestHelper h)
    {
        // A single spreader with no binding; the test looks only at its kind and buffer.
        BlockPos pos = new BlockPos(2, 1, 2);
        h.m_177245_(pos, ModBlocks.UNLEASHED_MANA_SPREADER.get());
        // A real survival player is used here, since the wand handler is called with a server
        // player.
        CorruptedSpreaderBlockEntity sp = be(h, pos);
        ServerPlayer player = survivalPlayer(h);

        // Plain right-click does nothing.
        player.m_20260_(false);
        // A fresh Unleashed spreader starts in the Darkana kind, and a use without sneaking must
        // keep it there.
        sp.onUsedByWand(player, ItemStack.f_41583_, Direction.UP);
        h.m_246336_(sp.kind() == ManaKind.DARKANA, "kind changed without sneaking");

        // Sneak + wand switches kind.
        player.m_20260_(true);
        // With sneaking on, one wand use moves the kind to mana.
        sp.onUsedByWand(player, ItemStack.f_41583_, Direction.UP);
        h.m_246336_(sp.kind() == ManaKind.MANA, "sneak + wand did not switch to mana");

        // Mana mode buffers mana and refuses Darkana.
        sp.receiveDarkana(100);
        h.m_246336_(sp.getCurrentDarkana() == 0, "manual mana mode accepted Darkana");
        sp.receiveMana(100);
        h.m_246336_(sp.getCurrentMana() == 100, "manual mana mode refused mana");

        // The second sneaking use switches back to Darkana, and the 100 mana buffered in mana mode
        // must be gone afterwards.
        sp.onUsedByWand(player, ItemStack.f_41583_, Direction.UP);
        h.m_246336_(sp.kind() == ManaKind.DARKANA && sp.getCurrentMana() == 0,
                "switch back did not empty the buffer");
        h.m_177412_();
    }

    /**
     * A Corrupted Gaia Pylon near a Terrestrial Agglomeration Plate about
     * doubles the mana the plate receives, and is paid in Darkana.
     */
    @GameTest(m_177046_ = SMALL, m_177042_ = 200)
    public static void corruptedPylonDoublesTerraPlateMana(GameTestHelper h)
    {
        // A grass floor.
        for (int x = 0; x < 9; x++)
            for (int z = 0; z < 9; z++)
                h.m_177245_(new BlockPos(x, 0, z), Blocks.f_50440_);

        // The plate's base is centred on (3, 1, 3), with the plate itself one block up.
        BlockPos centre = new BlockPos(3, 1, 3);
        // The plate's base: lapis on the edges, livingrock at the centre and
        // the corners.
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
            {
                // The XOR is true when exactly one of dx and dz is zero, which picks the four edge
                // blocks of the 3 by 3; the centre (both zero) and the four corners (neither zero)
                // get livingrock instead.
                boolean lapis = (dx == 0) ^ (dz == 0);
                h.m_177245_(centre.m_7918_(dx, 0, dz),
                        lapis ? Blocks.f_50060_ : botania("livingrock"));
            }
        // The plate goes directly above the centre block of its base.
        BlockPos plate = centre.m_7494_();
        h.m_177245_(plate, botania("terra_plate"));

        // The pylon is placed diagonally three blocks from the base centre, on the same level as
        // the base.
        h.m_177245_(new BlockPos(6, 1, 6), ModBlocks.CORRUPTED_GAIA_PYLON.get());

        // The pool is three blocks east of the base centre and three from the pylon along z.
        BlockPos pool = new BlockPos(6, 1, 3);
        h.m_177245_(pool, ModBlocks.CORRUPTED_MANA_POOL.get());
        CorruptedManaPoolBlockEntity p = be(h, pool);
        // 1000 Darkana is there for the pylon to spend; any decrease below proves it paid.
        p.receiveDarkana(1000);

        // The plate's recipe items, dropped on it.
        for (String item : new String[] {"manasteel_ingot", "mana_pearl", "mana_diamond"})
            h.m_177189_(BuiltInRegistries.f_257033_
                    .m_7745_(new ResourceLocation("botania", item)), 3.5F, 2.2F, 3.5F);

        // The plate's block entity is kept so mana can be pushed into it and read back.
        TerrestrialAgglomerationPlateBlockEntity t = be(h, plate);

        // After 30 ticks the plate is sent 10000 mana directly, in one call.
        h.m_177306_(30L, () -> t.receiveMana(10000));

        // At tick 80 the plate must hold at least 19000: the 10000 sent plus 9000 or more, that is
        // at least 90% extra on top of what was sent.
        h.m_177306_(80L, () ->
        {
            h.m_246336_(t.getCurrentMana() >= 10000 + 9000,
                    "plate has " + t.getCurrentMana() + " mana, expected about double");
            h.m_246336_(p.getCurrentDarkana() < 1000, "the pylon paid no Darkana");
            h.m_177412_();
        });
    }

    // ====================================================================
    // Convergence ritual
    // ====================================================================

    /** A ritual casts nothing and consumes nothing without its structure. */
    @GameTest(m_177046_ = SMALL)
    public static void convergenceRefusesWithoutStructure(GameTestHelper h)
    {
        // The core stands alone at y 2 with no pedestal and no pylons around it.
        BlockPos core = new BlockPos(5, 2, 5);
        h.m_177245_(core, ModBlocks.CONVERGENCE_CORE.get());

        ConvergenceCoreBlockEntity c = be(h, core);
        // One item and a million mana would be enough for the ritual to take something if it
        // started; a failed start must leave both.
        c.insert(new ItemStack(ModItems.CORRUPTION_DUST.get()));
        c.receiveMana(1_000_000);

        ServerPlayer player = survivalPlayer(h);
        // A survival player's wand use is the same trigger the successful ritual test uses.
        c.onUsedByWand(player, ItemStack.f_41583_, Direction.UP);
        h.m_246336_(!c.isRunning(), "ritual started without its structure");
        // After the refused start, exactly one item and the full 1,000,000 mana must remain.
        h.m_246336_(c.items().size() == 1 && c.mana() == 1_000_000,
                "something was consumed by a failed ritual");
        // The player is removed before the test reports success, so it does not stay on the player
        // list.
        leave(player);
        h.m_177412_();
    }

    /**
     * A complete ritual produces a Darkana Crystal and consumes its items,
     * mana and Darkana.
     */
    @GameTest(m_177046_ = SMALL, m_177042_ = 400)
    public static void convergenceCraftsDarkanaCrystal(GameTestHelper h)
    {
        // A 3x3 pedestal, then the core on top and one pylon at each corner.
        BlockPos core = new BlockPos(5, 2, 5);
        // The shimmerrock pedestal is the 3 by 3 directly below the core, at y 1.
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++)
                h.m_177245_(core.m_7918_(x, -1, z), botania("shimmerrock"));
        // Pylons sit at the four diagonal offsets of plus or minus 2, one block above the core's
        // level.
        for (int sx : new int[] {-2, 2})
            for (int sz : new int[] {-2, 2})
                h.m_177245_(core.m_7918_(sx, 1, sz), ModBlocks.CORRUPTED_GAIA_PYLON.get());

        // The core is placed after its pedestal and pylons, so the structure is complete when it
        // is first used.
        h.m_177245_(core, ModBlocks.CONVERGENCE_CORE.get());
        ConvergenceCoreBlockEntity c = be(h, core);

        // The recipe's ingredients.
        c.insert(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("botania", "mana_diamond"))));
        c.insert(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("botania", "dragonstone"))));
        for (int i = 0; i < 2; i++)
            c.insert(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("botania", "mana_pearl"))));
        c.insert(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("botania", "pixie_dust"))));
        for (int i = 0; i < 3; i++)
            c.insert(new ItemStack(ModItems.CORRUPTION_DUST.get()));
        c.insert(new ItemStack(ModItems.CORRUPTED_MANA_SHARD.get()));
        c.insert(new ItemStack(ModItems.RUNE_DEATH.get()));

        // 110000 mana and 6000 Darkana; the final check expects 10000 and 1000 left, so the recipe
        // is expected to take 100000 mana and 5000 Darkana.
        c.receiveMana(110_000);
        c.receiveDarkana(6_000);

        // Started by a survival player's wand use.
        ServerPlayer wandUser = survivalPlayer(h);
        // The wand use starts the ritual; the player is removed right after, so the ritual must
        // keep running without them.
        c.onUsedByWand(wandUser, ItemStack.f_41583_, Direction.UP);
        leave(wandUser);
        // isRunning is checked straight after the use, before any ticks pass.
        h.m_246336_(c.isRunning(), "ritual did not start");

        h.m_177361_(() ->
        {
            // The crystal is searched for as a dropped item within 3 blocks of the core.
            AABB box = new AABB(h.m_177449_(core)).m_82400_(3.0);
            boolean crystal = h.m_177100_().m_45976_(ItemEntity.class, box).stream()
                    .anyMatch(e -> e.m_32055_().m_150930_(ModItems.DARKANA_CRYSTAL.get()));
            h.m_246336_(crystal, "no Darkana Crystal produced");

            // Everything consumed, the buffers drained to their remainder.
            h.m_246336_(c.items().isEmpty() && c.mana() == 10000
                            && c.darkana() == 1000,
                    "wrong consumption: mana " + c.mana() + ", darkana " + c.darkana());
        });
    }

    // ====================================================================
    // Boss
    // ====================================================================

    /** A ritual missing its arena must not consume the catalyst. */
    @GameTest(m_177046_ = SMALL)
    public static void bossRitualConsumesNothingOnFailure(GameTestHelper h)
    {
        // A single beacon block with no base and no pylons, so the ritual's arena check must fail.
        BlockPos beacon = new BlockPos(5, 1, 5);
        h.m_177245_(beacon, Blocks.f_50273_);

        ServerPlayer player = survivalPlayer(h);
        // A stack of three, so any consumption at all would show as a count below 3.
        ItemStack catalyst = new ItemStack(ModItems.DARK_TERRASTEEL_INGOT.get(), 3);
        BossRitual.trySummon(player, catalyst, h.m_177100_(), h.m_177449_(beacon), BossRitual.Boss.CORRUPTED_GAIA);

        // The stack passed in must still hold 3 after trySummon returns.
        h.m_246336_(catalyst.m_41613_() == 3, "catalyst consumed by a failed ritual");
        // No boss of the mod's boss type may exist within 20 blocks of the beacon.
        h.m_246336_(h.m_177100_().m_45976_(AbstractVeilBoss.class,
                new AABB(h.m_177449_(beacon)).m_82400_(20.0)).isEmpty(), "boss spawned without arena");
        leave(player);
        h.m_177412_();
    }

    /**
     * A complete ritual in a real arena summons the boss, consumes exactly the
     * catalyst, refuses a second attempt while it lives, and a reset removes it.
     */
    @GameTest(m_177046_ = ARENA, m_177042_ = 400)
    public static void corruptedGaiaSummonsAndResets(GameTestHelper h)
    {
        // The arena structure covers the whole plot; the ritual site sits inside.
        BlockPos beacon = new BlockPos(15, 3, 15);

        // A 31 by 31 stone floor at y 1 covers the whole arena plot under the ritual site.
        for (int x = 0; x < 31; x++)
            for (int z = 0; z < 31; z++)
                h.m_177245_(new BlockPos(x, 1, z), Blocks.f_50069_);

        // The 3 by 3 base under the beacon sits at y 2; the test (x != 0 && z != 0) picks the four
        // corners for Dark Terrasteel, and the centre and edges get the other block.
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++)
                // Dark Terrasteel at the corners of the beacon base.
                h.m_177245_(beacon.m_7918_(x, -1, z),
                        (x != 0 && z != 0)
                                ? ModBlocks.DARK_TERRASTEEL_BLOCK.get() : Blocks.f_50075_);
        // The beacon goes on top of its base at (15, 3, 15), the middle of the 31-block floor.
        h.m_177245_(beacon, Blocks.f_50273_);

        // Four Gaia pylons around the beacon.
        for (int sx : new int[] {-4, 4})
            for (int sz : new int[] {-4, 4})
                h.m_177245_(beacon.m_7918_(sx, 1, sz), botania("gaia_pylon"));

        ServerPlayer player = survivalPlayer(h);
        // Stand inside the arena.
        BlockPos stand = h.m_177449_(beacon.m_7918_(3, 0, 3));
        // The x and z are moved to the block centre by adding 0.5.
        player.m_8999_(h.m_177100_(), stand.m_123341_() + 0.5, stand.m_123342_(), stand.m_123343_() + 0.5, 0.0F, 0.0F);

        // Two catalysts, so consuming exactly one leaves 1 and can be told apart from consuming
        // none or both.
        ItemStack catalyst = new ItemStack(ModItems.DARK_TERRASTEEL_INGOT.get(), 2);
        BossRitual.trySummon(player, catalyst, h.m_177100_(), h.m_177449_(beacon), BossRitual.Boss.CORRUPTED_GAIA);
        // The count right after the summon must be 1.
        h.m_246336_(catalyst.m_41613_() == 1, "catalyst not consumed exactly once");

        // The same 20-block box is used for every boss count that follows.
        AABB box = new AABB(h.m_177449_(beacon)).m_82400_(20.0);
        // Exactly one boss must exist after the first summon.
        h.m_246336_(h.m_177100_().m_45976_(AbstractVeilBoss.class, box).size() == 1, "boss not summoned");

        // A second ritual while the boss lives must be refused, items intact.
        player.m_36335_().m_41527_(catalyst.m_41720_());
        // The second attempt reuses the same stack, which now holds 1.
        BossRitual.trySummon(player, catalyst, h.m_177100_(), h.m_177449_(beacon), BossRitual.Boss.CORRUPTED_GAIA);
        // The refusal must leave the catalyst count at 1 and the boss count at 1.
        h.m_246336_(catalyst.m_41613_() == 1
                && h.m_177100_().m_45976_(AbstractVeilBoss.class, box).size() == 1,
                "second boss allowed");

        // Resetting the fight removes the boss.
        AbstractVeilBoss boss = h.m_177100_()
                .m_45976_(AbstractVeilBoss.class, box).get(0);
        // The player leaves before the reset, so the reset happens with no player around.
        leave(player);
        boss.resetFight(h.m_177100_(), Component.m_237113_("test"));
        // The box must end up empty, checked within the 400-tick budget.
        h.m_177361_(() ->
                h.m_246336_(h.m_177100_().m_45976_(AbstractVeilBoss.class, box).isEmpty(),
                        "boss still present after reset"));
    }

    // ====================================================================
    // Equipment sets
    // ====================================================================

    /**
     * Set bonuses apply only at 4/4: both sets cut the Darkana cost, and
     * Obscurancia alone also gives a mana discount and boosts the flight tiara.
     */
    @GameTest(m_177046_ = SMALL)
    public static void armorSetBonuses(GameTestHelper h)
    {
        // Armor is fitted onto a real survival player, one slot at a time, so each partial set can
        // be checked in turn.
        ServerPlayer p = survivalPlayer(h);

        // The slot and item arrays run in the same order, so index i puts the matching piece in
        // the matching slot.
        var slots = new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET};
        var obscurancia = new Item[] {ModItems.OBSCURANCIA_HELMET.get(),
                ModItems.OBSCURANCIA_CHESTPLATE.get(), ModItems.OBSCURANCIA_LEGGINGS.get(),
                ModItems.OBSCURANCIA_BOOTS.get()};
        var darkTerrasteel = new Item[] {ModItems.DARK_TERRASTEEL_HELMET.get(),
                ModItems.DARK_TERRASTEEL_CHESTPLATE.get(), ModItems.DARK_TERRASTEEL_LEGGINGS.get(),
                ModItems.DARK_TERRASTEEL_BOOTS.get()};

        // 1/4 gives nothing, 3/4 gives nothing.
        p.m_8061_(slots[0], new ItemStack(obscurancia[0]));
        // With one piece worn a cost of 100 must stay 100 and the summed mana discount must be
        // exactly 0.
        h.m_246336_(ArmorSets.darkanaCost(p, 100) == 100 && manaDiscount(p) == 0f, "1/4 must give nothing");

        p.m_8061_(slots[1], new ItemStack(obscurancia[1]));
        p.m_8061_(slots[2], new ItemStack(obscurancia[2]));
        // Three pieces still give nothing: no Darkana discount, no mana discount and no tiara
        // boost.
        h.m_246336_(ArmorSets.darkanaCost(p, 100) == 100 && manaDiscount(p) == 0f
                        && !ArmorSets.tiaraBoost(p),
                "3/4 must give nothing: Obscurancia is a full-set bonus");

        // 4/4, Obscurancia: 20% off Darkana and mana, and the tiara boost.
        p.m_8061_(slots[3], new ItemStack(obscurancia[3]));
        // With the fourth piece a cost of 100 becomes 80, a 20% cut.
        h.m_246336_(ArmorSets.darkanaCost(p, 100) == 80, "4/4 must spend 20% less Darkana");
        // The discount is a float sum, so it is compared to 0.20 with a small tolerance instead of
        // exactly.
        h.m_246336_(Math.abs(manaDiscount(p) - 0.20f) < 0.0001f,
                "4/4 must spend 20% less mana, got " + manaDiscount(p));
        h.m_246336_(ArmorSets.tiaraBoost(p), "4/4 must boost the tiara");

        // 4/4 in Dark Terrasteel gives the Darkana discount too -- the mana one
        // is Obscurancia's alone.
        for (int i = 0; i < 4; i++)
            p.m_8061_(slots[i], new ItemStack(darkTerrasteel[i]));
        // Dark Terrasteel keeps the 100 to 80 Darkana cut but must give no mana discount and no
        // tiara boost.
        h.m_246336_(ArmorSets.darkanaCost(p, 100) == 80 && manaDiscount(p) == 0f
                        && !ArmorSets.tiaraBoost(p),
                "Dark Terrasteel 4/4 must spend 20% less Darkana (not mana), got mana discount "
                        + manaDiscount(p));

        // 3/4 Dark Terrasteel gives nothing.
        p.m_8061_(slots[3], ItemStack.f_41583_);
        h.m_246336_(ArmorSets.darkanaCost(p, 100) == 100, "Dark Terrasteel 3/4 must give nothing");

        leave(p);
        h.m_177412_();
    }

    /**
     * With the full Obscurancia set, {@link TiaraBoost} hands flight time back
     * to the flight tiara: one tick in five while flying, one every 20 ticks
     * otherwise, and one every 60 while gliding.
     */
    @GameTest(m_177046_ = SMALL)
    public static void obscuranciaBoostsTiara(GameTestHelper h)
    {
        // The tiara goes into the curios head slot at index 0, where Botania's equipment lookup
        // finds it.
        ServerPlayer p = survivalPlayer(h);
        CuriosApi.getCuriosInventory(p).ifPresent(handler ->
                handler.setEquippedCurio("head", 0, new ItemStack(BotaniaItems.flightTiara)));
        ItemStack tiara = EquipmentHandler.findOrEmpty(BotaniaItems.flightTiara, p);
        // The test stops here if the lookup comes back with an empty stack.
        h.m_277053_(tiara.m_41619_(), "tiara not equipped");

        // Starting at 600 gives a clear baseline: each handed-back tick raises the stored value by
        // one.
        tiara.m_41784_().m_128405_("timeLeft", 600);
        // The player's flying flag is set directly, so TiaraBoost sees a flying player without any
        // movement.
        p.m_150110_().f_35935_ = true;
        // Tick count 5 is a tick on which a one-in-five rule hands back time.
        p.f_19797_ = 5;

        // Without the full set nothing is handed back.
        TiaraBoost.tick(p);
        // With no armor worn the value must still be 600 after the tick.
        h.m_246336_(timeLeft(tiara) == 600, "no bonus without the full set");

        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.OBSCURANCIA_HELMET.get()));
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.OBSCURANCIA_CHESTPLATE.get()));
        p.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.OBSCURANCIA_LEGGINGS.get()));
        p.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.OBSCURANCIA_BOOTS.get()));
        TiaraBoost.tick(p);
        // With the full set on, tick 5 while flying raises 600 to 601.
        h.m_246336_(timeLeft(tiara) == 601, "flying: one tick out of five must be handed back, got " + timeLeft(tiara));
        // At tick 6 the one-in-five rule must not fire, so the value stays 601.
        p.f_19797_ = 6;
        TiaraBoost.tick(p);
        h.m_246336_(timeLeft(tiara) == 601, "flying: only one tick out of five");

        p.m_150110_().f_35935_ = false;

        // Not flying: one extra tick every 20.
        p.f_19797_ = 20;
        TiaraBoost.tick(p);
        h.m_246336_(timeLeft(tiara) == 602, "recovery: one extra tick every 20, got " + timeLeft(tiara));

        // Gliding: one extra tick every 60.
        tiara.m_41784_().m_128379_("gliding", true);
        // Tick 40 is a multiple of 20 but not of 60, so while gliding nothing may be handed back.
        p.f_19797_ = 40;
        TiaraBoost.tick(p);
        h.m_246336_(timeLeft(tiara) == 602, "gliding recovers its bonus every 60 ticks only");
        // Tick 60 is a multiple of 60, so gliding now hands back one tick, giving 603.
        p.f_19797_ = 60;
        TiaraBoost.tick(p);
        h.m_246336_(timeLeft(tiara) == 603, "gliding: one extra tick every 60");

        leave(p);
        h.m_177412_();
    }

    /**
     * Reads the tiara's timeLeft tag as an int.
     */
    private static int timeLeft(ItemStack tiara)
    {
        return tiara.m_41784_().m_128451_("timeLeft");
    }

    /** Sum the mana discount of the worn armor. */
    private static float manaDiscount(Player p)
    {
        // The sum starts at 0, so a player with no discount armor reads exactly 0f, which the
        // checks compare against.
        float d = 0f;
        // Each stack in the list the loop walks is checked, and its index is passed to getDiscount
        // as the slot.
        for (int i = 0; i < p.m_150109_().f_35975_.size(); i++)
        {
            ItemStack s = p.m_150109_().f_35975_.get(i);
            // Only items implementing Botania's ManaDiscountArmor add to the sum; any other item
            // in a slot is skipped.
            if (s.m_41720_() instanceof ManaDiscountArmor armor)
                d += armor.getDiscount(s, i, p, null);
        }
        return d;
    }

    // ====================================================================
    // Tools
    // ====================================================================

    /**
     * A Dark Terrasteel tool spends Darkana from a vial instead of durability.
     */
    @GameTest(m_177046_ = SMALL)
    public static void darkTerrasteelAxeUsesDarkana(GameTestHelper h)
    {
        ServerPlayer p = survivalPlayer(h);

        ItemStack vial = new ItemStack(ModItems.DARKANA_VIAL.get());
        ((DarkanaVialItem) vial.m_41720_()).addDarkana(vial, 10000);
        // The vial goes into inventory slot 1, which is where the tool looks for it.
        p.m_150109_().m_6836_(1, vial);

        ItemStack axe = new ItemStack(ModItems.DARK_TERRASTEEL_AXE.get());
        p.m_21008_(InteractionHand.MAIN_HAND, axe);

        // One point of wear is applied; with Darkana available, the axe's damage value must stay
        // 0.
        axe.m_41622_(1, p, e -> {});
        h.m_246336_(axe.m_41773_() == 0, "durability spent although Darkana was available");
        // The vial must show some Darkana spent; the exact amount is not checked.
        h.m_246336_(((DarkanaVialItem) vial.m_41720_()).getDarkana(vial) < 10000, "no Darkana spent");

        // Without the vial, the tool wears normally.
        p.m_150109_().m_6836_(1, ItemStack.f_41583_);
        axe.m_41622_(1, p, e -> {});
        h.m_246336_(axe.m_41773_() == 1, "without Darkana the axe must wear normally");
        leave(p);
        h.m_177412_();
    }

    /**
     * A hit inside the Shadow Field deals 25% more: 8 becomes 10.
     */
    @GameTest(m_177046_ = SMALL)
    public static void shadowFieldAmplifiesHits(GameTestHelper h)
    {
        ServerPlayer p = survivalPlayer(h);
        // The field is centred on (3, 1, 3) and owned by the player, whose attack is the one
        // amplified.
        ShadowFieldEntity.create(
                h.m_177100_(), Vec3.m_82539_(h.m_177449_(new BlockPos(3, 1, 3))), p, 0);

        // Same hit inside and outside.
        IronGolem inside =
                h.m_177176_(EntityType.f_20460_, new BlockPos(3, 1, 3));
        IronGolem outside =
                h.m_177176_(EntityType.f_20460_, new BlockPos(10, 1, 10));

        // Both golems take the same 8-point hit from the same player.
        inside.m_6469_(p.m_269291_().m_269075_(p), 8.0f);
        outside.m_6469_(p.m_269291_().m_269075_(p), 8.0f);

        // Damage taken is max health minus current health.
        float in = inside.m_21233_() - inside.m_21223_();
        float out = outside.m_21233_() - outside.m_21223_();
        // Inside, 8 times 1.25 is 10; outside, the hit must stay 8, both within a 0.001 tolerance.
        h.m_246336_(Math.abs(in - 10.0f) < 0.001f, "inside the field expected 10 damage, got " + in);
        h.m_246336_(Math.abs(out - 8.0f) < 0.001f, "outside the field expected 8 damage, got " + out);
        leave(p);
        h.m_177412_();
    }

    // ====================================================================
    // The Veilcleaver's weapons
    // ====================================================================

    /** A vial with charge, for a weapon to spend from. */
    private static ItemStack vial(int darkana)
    {
        // The vial is filled through its own item's addDarkana, the same way the weapons read it
        // back.
        ItemStack vial = new ItemStack(ModItems.DARKANA_VIAL.get());
        ((DarkanaVialItem) vial.m_41720_()).addDarkana(vial, darkana);
        return vial;
    }

    private static int darkana(ItemStack vial)
    {
        // Reads a vial's Darkana through its item class.
        return ((DarkanaVialItem) vial.m_41720_()).getDarkana(vial);
    }

    /** A mana tablet, for the mana mode. Creative (infinite) if {@code mana < 0}. */
    private static ItemStack tablet(int mana)
    {
        // The tablet is Botania's mana_tablet from the item registry; its charge lives entirely in
        // its tag.
        ItemStack tablet = new ItemStack(
                BuiltInRegistries.f_257033_.m_7745_(
                        new ResourceLocation("botania", "mana_tablet")));
        // A negative amount marks the tablet creative instead of storing a mana value, so
        // tablet(-1) means an unlimited mana source.
        if (mana < 0)
            tablet.m_41784_().m_128379_("creative", true);
        else
            tablet.m_41784_().m_128405_("mana", mana);
        return tablet;
    }

    /**
     * The Veilcleaver's orb costs Darkana; mana cannot pay for it.
     */
    @GameTest(m_177046_ = SMALL)
    public static void veilcleaverOrbSpendsDarkana(GameTestHelper h)
    {
        ServerPlayer p = survivalPlayer(h);
        ItemStack vial = vial(10000);
        // Vial in slot 1, creative tablet in slot 8, so mana is always there and only the vial
        // decides whether the orb can be paid.
        p.m_150109_().m_6836_(1, vial);
        // A creative mana tablet, which must not pay for the orb.
        p.m_150109_().m_6836_(8, tablet(-1));
        ItemStack sword = new ItemStack(ModItems.VEILCLEAVER.get());
        p.m_21008_(InteractionHand.MAIN_HAND, sword);

        // The orb is paid from the vial.
        int cost = Cfg.i(VocConfig.SERVER.veilcleaverManaCost);
        // The use must report success, and exactly the configured cost must leave the vial.
        h.m_246336_(sword.m_41720_().m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND)
                        .m_19089_().m_19077_(),
                "the orb was not cast");
        h.m_246336_(darkana(vial) == 10000 - cost,
                "expected " + cost + " Darkana spent, got " + (10000 - darkana(vial)));

        // Without the vial the orb fails.
        p.m_150109_().m_6836_(1, ItemStack.f_41583_);
        h.m_246336_(sword.m_41720_().m_7203_(h.m_177100_(), p, InteractionHand.MAIN_HAND)
                        .m_19089_() == InteractionResult.FAIL,
                "the orb was cast without Darkana (mana must not pay for it)");
        leave(p);
        h.m_177412_();
    }

    /** Each Veil Piercer shot costs its mode's energy, and only that. */
    @GameTest(m_177046_ = SMALL)
    public static void veilPiercerShotCosts(GameTestHelper h)
    {
        ServerPlayer p = survivalPlayer(h);
        // Both sources hold 10000 so each mode can pay for a shot and any cross-charge would show.
        ItemStack vial = vial(10000);
        ItemStack tablet = tablet(10000);
        p.m_150109_().m_6836_(1, vial);
        p.m_150109_().m_6836_(8, tablet);

        ItemStack bow = new ItemStack(ModItems.VEIL_PIERCER.get());
        p.m_21008_(InteractionHand.MAIN_HAND, bow);
        // The cast gives access to the bow's own release method, called below without a real draw.
        VeilPiercerItem item =
                (VeilPiercerItem) bow.m_41720_();

        // One released shot in each mode; the energy drained is what is checked.
        for (ManaKind kind : ManaKind.values())
        {
            // The mode tag stores the kind's ordinal, so every ManaKind constant is tried once.
            bow.m_41784_().m_128405_("mode", kind.ordinal());
            int darkanaBefore = darkana(vial);
            int manaBefore = tablet.m_41783_().m_128451_("mana");
            // Each shot is released with a time-left argument of 30 less than the bow's own
            // duration value.
            item.m_5551_(bow, h.m_177100_(), p, item.m_8105_(bow) - 30);
            int darkanaSpent = darkanaBefore - darkana(vial);
            // The tablet's mana is read from its tag before and after, the same field tablet()
            // wrote.
            int manaSpent = manaBefore - tablet.m_41783_().m_128451_("mana");
            // Darkana mode must cost exactly the configured Darkana and no mana; any other kind is
            // checked as mana mode the other way round.
            if (kind == ManaKind.DARKANA)
            {
                int cost = Cfg.i(VocConfig.SERVER.repeaterDarkanaPerShot);
                h.m_246336_(darkanaSpent == cost && manaSpent == 0, "Darkana bolt: expected "
                        + cost + " Darkana, got " + darkanaSpent + " Darkana and " + manaSpent + " mana");
            }
            else
            {
                int cost = Cfg.i(VocConfig.SERVER.repeaterManaPerShot);
                h.m_246336_(manaSpent == cost && darkanaSpent == 0, "mana bolt: expected "
                        + cost + " mana, got " + manaSpent + " mana and " + darkanaSpent + " Darkana");
            }
        }

        leave(p);
        h.m_177412_();
    }

    /**
     * The sweep pays one charge, hits every target for 20% more plus one per
     * target, and corrupts them.
     */
    @GameTest(m_177046_ = SMALL)
    public static void glaiveSweepScalesWithTargets(GameTestHelper h)
    {
        ServerPlayer p = survivalPlayer(h);

        // Put the player at the centre of the targets.
        BlockPos at = new BlockPos(6, 1, 6);
        Vec3 c = Vec3.m_82539_(h.m_177449_(at));
        p.m_8999_(h.m_177100_(), c.f_82479_, c.f_82480_, c.f_82481_, 0f, 0f);

        ItemStack vial = vial(10000);
        p.m_150109_().m_6836_(1, vial);
        // The creative tablet is present but the sweep must still be paid in Darkana from the
        // vial.
        p.m_150109_().m_6836_(8, tablet(-1));       // a creative mana tablet

        ItemStack glaive = new ItemStack(ModItems.ENTROPY_GLAIVE.get());
        p.m_21008_(InteractionHand.MAIN_HAND, glaive);

        // Four golems in a cross, three blocks out.
        List<IronGolem> golems = new ArrayList<>();
        // The four golems sit three blocks out along plus and minus x and z.
        for (BlockPos rel : new BlockPos[] {at.m_7918_(3, 0, 0), at.m_7918_(-3, 0, 0),
                at.m_7918_(0, 0, 3), at.m_7918_(0, 0, -3)})
            golems.add(h.m_177176_(EntityType.f_20460_, rel));

        EntropyGlaiveItem item =
                (EntropyGlaiveItem) glaive.m_41720_();
        // A single release triggers the sweep against all four golems.
        item.m_5551_(glaive, h.m_177100_(), p, item.m_8105_(glaive) - 30);

        // One charge is paid for the whole sweep.
        int cost = Cfg.i(VocConfig.SERVER.glaiveManaPerCharge);
        h.m_246336_(darkana(vial) == 10000 - cost,
                "expected " + cost + " Darkana spent, got " + (10000 - darkana(vial)));

        // Per-target damage is damageAt(0) raised by 20%, plus one per target; if damageAt(0) were
        // 10, four golems would each take 12 plus 4, so 16.
        float expected = item.damageAt(0) * 1.2f + golems.size();
        for (var g : golems)
        {
            float dealt = g.m_21233_() - g.m_21223_();
            h.m_246336_(Math.abs(dealt - expected) < 0.001f,
                    "expected " + expected + " damage per target, got " + dealt);
            // Every golem must also carry the mod's corruption effect.
            h.m_246336_(g.m_21023_(ModEffects.CORRUPTION.get()),
                    "a target was not corrupted");
        }
        leave(p);
        h.m_177412_();
    }

    /**
     * The sweep counts Sharpness in its damage.
     */
    @GameTest(m_177046_ = SMALL)
    public static void glaiveSweepUsesSharpness(GameTestHelper h)
    {
        ServerPlayer p = survivalPlayer(h);
        BlockPos at = new BlockPos(6, 1, 6);
        Vec3 c = Vec3.m_82539_(h.m_177449_(at));
        p.m_8999_(h.m_177100_(), c.f_82479_, c.f_82480_, c.f_82481_, 0f, 0f);

        p.m_150109_().m_6836_(1, vial(10000));
        ItemStack glaive = new ItemStack(ModItems.ENTROPY_GLAIVE.get());
        // Sharpness V is applied before the glaive is put in the hand.
        glaive.m_41663_(Enchantments.f_44977_, 5);
        p.m_21008_(InteractionHand.MAIN_HAND, glaive);
        IronGolem golem =
                h.m_177176_(EntityType.f_20460_, at.m_7918_(3, 0, 0));

        EntropyGlaiveItem item =
                (EntropyGlaiveItem) glaive.m_41720_();
        item.m_5551_(glaive, h.m_177100_(), p, item.m_8105_(glaive) - 30);

        // Sharpness V adds 3 before the 20% bonus; the single target adds 1.
        float expected = (item.damageAt(0) + 3f) * 1.2f + 1f;
        float dealt = golem.m_21233_() - golem.m_21223_();
        h.m_246336_(Math.abs(dealt - expected) < 0.001f,
                "expected " + expected + " damage with Sharpness V, got " + dealt);
        leave(p);
        h.m_177412_();
    }

    /**
     * The Veil Piercer takes Power but not Sharpness, and Power scales its
     * bolt damage.
     */
    @GameTest(m_177046_ = SMALL)
    public static void veilPiercerTakesPower(GameTestHelper h)
    {
        ItemStack bow = new ItemStack(ModItems.VEIL_PIERCER.get());
        // Power must be accepted by the bow and Sharpness refused, while the Veilcleaver must
        // accept Sharpness.
        h.m_246336_(Enchantments.f_44988_.m_6081_(bow), "Power does not apply to the Veil Piercer");
        h.m_277053_(Enchantments.f_44977_.m_6081_(bow), "Sharpness applies to the Veil Piercer");
        h.m_246336_(Enchantments.f_44977_.m_6081_(new ItemStack(ModItems.VEILCLEAVER.get())),
                "Sharpness does not apply to the Veilcleaver");

        // Bolt damage is read straight from the static method, with no shot fired.
        float plain = VeilPiercerItem.boltDamage(bow, ManaKind.MANA);
        // Unenchanted, a mana bolt must deal 16 and a Darkana bolt 20.
        h.m_246336_(Math.abs(plain - 16f) < 0.001f, "expected 16 mana arrow damage, got " + plain);
        h.m_246336_(Math.abs(VeilPiercerItem.boltDamage(bow, ManaKind.DARKANA) - 20f) < 0.001f,
                "expected 20 Darkana arrow damage");

        // Power V adds 75%.
        bow.m_41663_(Enchantments.f_44988_, 5);
        float powered = VeilPiercerItem.boltDamage(bow, ManaKind.MANA);
        // Power V must multiply the mana bolt by 1.75; from 16 that is 28.
        h.m_246336_(Math.abs(powered - plain * 1.75f) < 0.001f, "expected Power V to add 75%, got " + powered);
        h.m_177412_();
    }

    /** The bow deals no melee damage. */
    @GameTest(m_177046_ = SMALL)
    public static void veilPiercerHasNoMelee(GameTestHelper h)
    {
        ServerPlayer p = survivalPlayer(h);
        ItemStack bow = new ItemStack(ModItems.VEIL_PIERCER.get());
        p.m_21008_(InteractionHand.MAIN_HAND, bow);

        // The bow's main-hand attribute modifiers are applied to the player, so the attribute read
        // next reflects them.
        p.m_21204_().m_22178_(bow.m_41638_(
                EquipmentSlot.MAINHAND));
        // The attribute must be 0 or lower, so the bow adds nothing to a hit.
        h.m_246336_(p.m_21133_(Attributes.f_22281_) <= 0, "the bow must not hit");

        IronGolem golem =
                h.m_177176_(EntityType.f_20460_, new BlockPos(3, 1, 3));
        // The player attacks a golem while holding the bow, and its health must stay at its
        // maximum.
        p.m_5706_(golem);
        h.m_246336_(golem.m_21223_() == golem.m_21233_(), "a blow with the bow dealt damage");
        leave(p);
        h.m_177412_();
    }

    /**
     * The private constructor stops instantiation; every test and helper here is static.
     */
    private VocGameTests() {}
}
