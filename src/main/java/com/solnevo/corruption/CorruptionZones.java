/*
 * Keeps one level's rift positions and, for each rift, the day index and the number of shards
 * already paid that day, stored as SavedData. get returns the level's instance, built by load from
 * saved data or created empty. Each change calls m_77762_, and m_7176_ and load round-trip every
 * rift as a pos compound with optional day and given longs. CorruptedMobHandler uses riftCovering
 * to find the owning rift and consume to charge shard drops.
 */
package com.solnevo.corruption;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Per-dimension list of Veil Rift positions. Every rift has a daily
 * Corrupted Mana Shard budget (anti-farm).
 */
public final class CorruptionZones extends SavedData {

    private static final String NAME = "solnevo_zones";

    /**
     * A list searched linearly: add refuses duplicates through contains, and every lookup walks
     * all rifts.
     */
    private final List<BlockPos> rifts = new ArrayList<>();
    // rift pos -> {game day, shards already given today}
    private final Map<BlockPos, long[]> budget = new HashMap<>();

    public static CorruptionZones get(ServerLevel level) {
        return level.m_8895_().m_164861_(CorruptionZones::load, CorruptionZones::new, NAME);
    }

    public List<BlockPos> rifts() {
        return Collections.unmodifiableList(rifts);
    }

    /**
     * Adding a position that is already present changes nothing and does not call m_77762_.
     */
    public void add(BlockPos pos) {
        if (!rifts.contains(pos)) {
            rifts.add(pos.m_7949_());
            m_77762_();
        }
    }

    /**
     * The budget entry is dropped as well, so a rift added again at the same spot starts with a
     * full cap.
     */
    public void remove(BlockPos pos) {
        if (rifts.remove(pos)) {
            budget.remove(pos);
            m_77762_();
        }
    }

    /** Nearest rift within the configured radius of {@code pos}, or null. */
    @Nullable
    public BlockPos riftCovering(BlockPos pos) {
        int r = Cfg.i(VocConfig.SERVER.riftRadius);
        // Distances are compared as squares: a radius of 24 gives 576, so a point 20 blocks east
        // and 15 south (400+225=625) is outside the zone.
        long rr = (long) r * r;
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos rift : rifts) {
            double d = rift.m_123331_(pos);
            // Among the rifts in range the nearest wins, and a tie keeps the one earlier in the
            // list.
            if (d <= rr && d < bestDist) {
                bestDist = d;
                best = rift;
            }
        }
        return best;
    }

    /**
     * Works like riftCovering without the radius limit; it returns null only when there are no
     * rifts.
     */
    @Nullable
    public BlockPos nearest(BlockPos pos) {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos rift : rifts) {
            double d = rift.m_123331_(pos);
            if (d < bestDist) {
                bestDist = d;
                best = rift;
            }
        }
        return best;
    }

    /** Shards the rift can still pay out today. */
    public int remainingToday(BlockPos rift, long day) {
        long[] state = budget.get(rift);
        int cap = Cfg.i(VocConfig.SERVER.riftDailyShardCap);
        // No entry, or an entry from an earlier day, means the whole cap is still available.
        if (state == null || state[0] != day) {
            return cap;
        }
        // Clamped at 0 in case the cap was lowered: a cap of 32 with 30 already given leaves 2.
        return (int) Math.max(0, (long) cap - state[1]);
    }

    /** Consumes up to {@code wanted} shards from today's budget; returns what was granted. */
    public int consume(BlockPos rift, long day, int wanted) {
        // Asking for 3 with 2 remaining grants 2; a wanted value of zero or less grants nothing
        // and leaves the state unchanged.
        int allowed = Math.min(wanted, remainingToday(rift, day));
        if (allowed <= 0) {
            return 0;
        }
        long[] state = budget.computeIfAbsent(rift.m_7949_(), p -> new long[]{day, 0});
        // An entry left over from an earlier day is reset before today's grant is counted.
        if (state[0] != day) {
            state[0] = day;
            state[1] = 0;
        }
        state[1] += allowed;
        m_77762_();
        return allowed;
    }

    private static CorruptionZones load(CompoundTag tag) {
        CorruptionZones zones = new CorruptionZones();
        // 10 = compound tag type
        ListTag list = tag.m_128437_("rifts", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            BlockPos pos = NbtUtils.m_129239_(entry.m_128469_("pos"));
            zones.rifts.add(pos);
            // A rift saved without a day gets no budget entry and starts with a full cap.
            if (entry.m_128441_("day")) {
                zones.budget.put(pos, new long[]{entry.m_128454_("day"), entry.m_128454_("given")});
            }
        }
        return zones;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (BlockPos pos : rifts) {
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("pos", NbtUtils.m_129224_(pos));
            long[] state = budget.get(pos);
            if (state != null) {
                entry.m_128356_("day", state[0]);
                entry.m_128356_("given", state[1]);
            }
            list.add(entry);
        }
        tag.m_128365_("rifts", list);
        return tag;
    }
}
