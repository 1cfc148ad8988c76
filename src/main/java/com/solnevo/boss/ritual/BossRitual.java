/*
 * Summons a boss when a player uses a catalyst on a beacon. trySummon throttles attempts with an
 * item cooldown and calls validate. validate checks difficulty, the prerequisite advancement and
 * whether a boss is already nearby, then defers to BossArena.check. On success the boss is
 * created, placed above the beacon, given the nearby players through initFight and added to the
 * level. Effects and advancement triggers follow. playersAround defines who counts as a
 * participant.
 */
package com.solnevo.boss.ritual;

import com.solnevo.SolneVo;
import com.solnevo.boss.arena.BossArena;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.VocParticles;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Summoning ritual: validates the altar around a beacon and spawns the chosen boss.
 */
public final class BossRitual {

    /**
     * Each constant holds a lazy entity type, an optional prerequisite advancement and an
     * awakening value for initFight.
     */
    public enum Boss {
        CORRUPTED_GAIA(() -> ModEntities.CORRUPTED_GAIA.get(), null, 160),
        VOID_VESSEL(() -> ModEntities.VOID_VESSEL.get(),
                SolneVo.id("main/corrupted_gaia"), 200);

        /**
         * A supplier, so the registered type is only looked up when a summon happens.
         */
        final Supplier<EntityType<? extends AbstractVeilBoss>> type;
        /**
         * Null means the boss has no prerequisite.
         */
        @Nullable
        final ResourceLocation requiredAdvancement;
        final int awakening;

        Boss(Supplier<EntityType<? extends AbstractVeilBoss>> type,
             @Nullable ResourceLocation requiredAdvancement, int awakening) {
            this.type = type;
            this.requiredAdvancement = requiredAdvancement;
            this.awakening = awakening;
        }
    }

    /**
     * Returns whether the interaction was handled; only fake players are refused.
     * Failed rituals report why and don't consume the catalyst.
     */
    public static boolean trySummon(ServerPlayer player, ItemStack catalyst, ServerLevel level,
                                    BlockPos beacon, Boss boss) {
        // Returning false is the only way to signal that the interaction was not handled.
        if (player instanceof FakePlayer) return false;

        // Item cooldown against repeated attempts.
        if (player.m_36335_().m_41519_(catalyst.m_41720_())) return true;
        // The 30-tick cooldown is set before validation, so failed attempts are throttled too.
        player.m_36335_().m_41524_(catalyst.m_41720_(), 30);

        // A failed check is reported and returns true without consuming the catalyst.
        RitualCheck check = validate(player, level, beacon, boss);
        if (!check.ok()) {
            check.report(level, player);
            return true;
        }

        AbstractVeilBoss entity = boss.type.get().m_20615_(level);
        // Creation failure also leaves the catalyst untouched, though the cooldown already
        // applies.
        if (entity == null) return true;

        // The catalyst is consumed only after the entity exists, and the abilities flag checked
        // here exempts the player.
        if (!player.m_150110_().f_35937_) catalyst.m_41774_(1);

        // Spawns two blocks above the beacon's center.
        Vec3 at = Vec3.m_82539_(beacon).m_82520_(0, 2, 0);
        // The yaw is the player's plus 180, so the boss faces back toward a player who is looking
        // at it.
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, player.m_146908_() + 180, 0);
        entity.m_6518_(level, level.m_6436_(beacon), MobSpawnType.EVENT, null, null);
        // Participants are fixed here as whoever is in the playersAround box at summon time.
        entity.initFight(beacon, playersAround(level, beacon), boss.awakening);
        level.m_7967_(entity);

        // Summon effects: sound, burst, a rising smoke column and a floor ring.
        level.m_5594_(null, beacon, ModSounds.BOSS_SUMMON.get(), SoundSource.HOSTILE, 4f, 0.8f);
        VocParticles.sendBurst(level, at, 0x9A3BFF, 0.4f, 60, 1.5, 0.25);
        // Six smoke puffs stacked 0.8 apart, reaching from the spawn point up to 4.0 above it.
        for (int i = 0; i < 6; i++) {
            VocParticles.sendSmoke(level, at.m_82520_(0, i * 0.8, 0), 0x14051F, 0.6f, 18, 0.5);
        }
        VocParticles.sendRing(level, Vec3.m_82539_(beacon).m_82520_(0, 0.2, 0), 6, 0x4B0F86, 0.25f, 40, 64);

        for (ServerPlayer p : playersAround(level, beacon)) {
            CriteriaTriggers.f_10580_.m_68256_(p, entity);
        }
        SolneVo.LOGGER.debug("{} summoned at {} by {}", boss, beacon, player.m_36316_().getName());
        return true;
    }

    /**
     * The checks run in order and the first failure wins; the block scan in BossArena runs last.
     * If the prerequisite advancement isn't loaded on the server, that check is skipped.
     */
    public static RitualCheck validate(ServerPlayer player, ServerLevel level, BlockPos beacon, Boss boss) {
        if (level.m_46791_() == Difficulty.PEACEFUL) {
            return RitualCheck.fail(Component.m_237115_("solnevo.ritual.peaceful"));
        }
        if (boss.requiredAdvancement != null) {
            Advancement adv = level.m_7654_().m_129889_().m_136041_(boss.requiredAdvancement);
            if (adv != null && !player.m_8960_().m_135996_(adv).m_8193_()) {
                return RitualCheck.fail(Component.m_237115_("solnevo.ritual.not_ready"));
            }
        }
        // The beacon's unit box is grown by 23 on every side, so a boss anywhere in the 47-block
        // cube blocks a new summon.
        if (!level.m_45976_(AbstractVeilBoss.class,
                new AABB(beacon).m_82400_(23)).isEmpty()) {
            return RitualCheck.fail(Component.m_237115_("solnevo.ritual.already_running"));
        }
        // The VOID_VESSEL flag selects the vessel pylon tag and the vessel radius.
        return BossArena.check(level, beacon, boss == Boss.VOID_VESSEL);
    }

    public static List<ServerPlayer> playersAround(ServerLevel level, BlockPos beacon) {
        // The unit box grown by 18 horizontally and 8 vertically covers 37 x 17 x 37 blocks around
        // the beacon.
        AABB box = new AABB(beacon).m_82377_(18, 8, 18);
        return level.m_6443_(ServerPlayer.class, box,
                p -> p.m_6084_() && !p.m_5833_() && !(p instanceof FakePlayer));
    }

    /**
     * Sends the translation key in red with the overlay flag set.
     */
    public static void reportMessage(ServerPlayer player, String key) {
        player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.RED), true);
    }

    private BossRitual() {
    }
}
