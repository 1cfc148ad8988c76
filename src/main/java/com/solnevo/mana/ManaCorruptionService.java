package com.solnevo.mana;

import com.solnevo.integration.BotaniaCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.mana.ManaPool;
import vazkii.botania.api.mana.ManaReceiver;

/**
 * Lookups, deposits and withdrawals for darkana ({@link DarkanaReceiver}) and Botania mana
 * ({@link ManaReceiver}) containers.
 */
public final class ManaCorruptionService {
    /**
     * Null for removed block entities as well as missing ones.
     */
    @Nullable
    public static DarkanaReceiver findDarkana(Level level, BlockPos pos) {
        if (!level.m_46749_(pos)) return null;
        BlockEntity be = level.m_7702_(pos);
        if (!(be instanceof DarkanaReceiver r) || be.m_58901_()) return null;
        // A receiver with no darkana capacity counts as absent.
        return r.getMaxDarkana() > 0 ? r : null;
    }

    /**
     * Unlike EnergyReadout, this never asks the block entity directly; the Botania lookup alone
     * decides.
     */
    @Nullable
    public static ManaReceiver findMana(Level level, BlockPos pos, @Nullable Direction side) {
        if (!level.m_46749_(pos)) return null;
        return BotaniaCompat.findManaReceiver(level, pos, side);
    }

    /** Space left in the receiver's buffer for this kind; 0 when nothing accepts it. */
    public static int spaceFor(Level level, BlockPos pos, ManaKind kind) {
        if (kind == ManaKind.DARKANA) {
            DarkanaReceiver r = findDarkana(level, pos);
            return r == null || !r.canReceiveDarkanaFromBursts() ? 0 : r.getDarkanaSpace();
        }
        ManaReceiver r = findMana(level, pos, null);

        if (r == null || !r.canReceiveManaFromBursts() || r.isFull()) return 0;

        // Math.max keeps a pool holding more than its max from reporting negative space.
        if (r instanceof ManaPool pool) return Math.max(0, pool.getMaxMana() - pool.getCurrentMana());

        // Callers must cap by their own amount; this value is not a real capacity.
        return Integer.MAX_VALUE; // receivers other than pools report no bound
    }

    /** Deposit up to amount; returns the amount actually accepted. */
    public static int deposit(Level level, BlockPos pos, ManaKind kind, int amount) {
        if (amount <= 0) return 0;
        if (kind == ManaKind.DARKANA) {
            DarkanaReceiver r = findDarkana(level, pos);
            if (r == null || !r.canReceiveDarkanaFromBursts()) return 0;
            int accepted = Math.min(amount, r.getDarkanaSpace());
            if (accepted > 0) r.receiveDarkana(accepted);

            return accepted;
        }
        ManaReceiver r = findMana(level, pos, null);
        if (r == null || !r.canReceiveManaFromBursts() || r.isFull()) return 0; // same guard as spaceFor

        // Non-pool receivers are handed the whole amount and it is all reported as accepted.
        int accepted = amount;
        // An over-full pool gives a negative value here; then nothing is received and 137 returns
        // 0.
        if (r instanceof ManaPool pool) accepted = Math.min(amount, pool.getMaxMana() - pool.getCurrentMana());
        if (accepted > 0) r.receiveMana(accepted);

        return Math.max(0, accepted);
    }

    /** Pull up to max darkana out of darkana pools on the six neighbours; returns the amount actually extracted. */
    public static int pullDarkanaFromNeighbours(Level level, BlockPos pos, int max) {
        int pulled = 0;
        // Neighbours drain in Direction.values() order, so earlier faces are emptied first.
        for (Direction dir : Direction.values()) {
            // A max of zero or less pulls nothing.
            if (pulled >= max) break;
            BlockPos relative = pos.m_121945_(dir);
            if (!level.m_46749_(relative)) continue;
            if (level.m_7702_(relative) instanceof DarkanaPool pool) {
                int take = Math.min(max - pulled, pool.getCurrentDarkana());
                if (take > 0) {
                    // Withdrawal is a negative delta, and pulled counts it without checking, so
                    // getCurrentDarkana must report only what the pool will really give up.
                    pool.receiveDarkana(-take);
                    pulled += take;
                }
            }
        }
        return pulled;
    }

    /** Pull up to max mana out of mana pools on the six neighbours; returns the amount actually extracted. */
    public static int pullManaFromNeighbours(Level level, BlockPos pos, int max) {
        int pulled = 0;
        for (Direction dir : Direction.values()) {
            if (pulled >= max) break;
            BlockPos relative = pos.m_121945_(dir);
            if (!level.m_46749_(relative)) continue;
            // Each pool is queried from the face pointing back at pos.
            ManaReceiver r = BotaniaCompat.findManaReceiver(level, relative, dir.m_122424_());
            if (r instanceof ManaPool pool) {
                int take = Math.min(max - pulled, pool.getCurrentMana());
                if (take > 0) {
                    pool.receiveMana(-take);
                    pulled += take;
                }
            }
        }
        return pulled;
    }

    /** Total mana stored in mana pools on the six neighbouring faces. */
    public static int manaAround(Level level, BlockPos pos) {
        // Summed as long and clamped: six pools of 1,000,000,000 give 6,000,000,000, returned as
        // 2,147,483,647.
        long sum = 0;
        for (Direction dir : Direction.values()) {
            BlockPos relative = pos.m_121945_(dir);
            if (!level.m_46749_(relative)) continue;
            ManaReceiver r = BotaniaCompat.findManaReceiver(level, relative, dir.m_122424_());
            if (r instanceof ManaPool pool) sum += pool.getCurrentMana();
        }
        return (int) Math.min(Integer.MAX_VALUE, sum);
    }

    /** Total darkana stored in darkana pools on the six neighbouring faces. */
    public static int darkanaAround(Level level, BlockPos pos) {
        long sum = 0;
        for (Direction dir : Direction.values()) {
            BlockPos relative = pos.m_121945_(dir);
            if (!level.m_46749_(relative)) continue;
            if (level.m_7702_(relative) instanceof DarkanaPool pool) sum += pool.getCurrentDarkana();
        }
        return (int) Math.min(Integer.MAX_VALUE, sum);
    }

    private ManaCorruptionService() {}
}
