package com.solnevo.boss.arena;

import com.solnevo.boss.ritual.RitualCheck;
import com.solnevo.entity.boss.AbstractVeilBoss;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModTags;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Ritual-altar validation and arena upkeep.
 *
 * The altar is a beacon with four pylons at the diagonal offsets, four dark
 * terrasteel blocks and a 3x3 beacon base below it. Every column within the arena
 * radius needs a solid floor below the beacon level, and any solid block from the
 * beacon level up must be tagged {@code arena_allowed}.
 */
public final class BossArena {

    public static final String TAG_OWNER = "solnevo_boss_owner";

    /** Pylon offsets relative to the beacon block. */
    public static final BlockPos[] PYLONS = {
            new BlockPos(4, 1, 4), new BlockPos(4, 1, -4),
            new BlockPos(-4, 1, 4), new BlockPos(-4, 1, -4)
    };

    /** Dark terrasteel block offsets relative to the beacon block. */
    public static final BlockPos[] DARK_CORNERS = {
            new BlockPos(1, -1, 1), new BlockPos(1, -1, -1),
            new BlockPos(-1, -1, 1), new BlockPos(-1, -1, -1)
    };

    private static final int HEIGHT = 5;

    /**
     * Stages run in order and each returns on its first failure, so bad is always empty when the
     * next stage starts and one list can be reused. The vessel flag selects the pylon tag and
     * widens the radius from 12 to 15.
     */
    public static RitualCheck check(Level level, BlockPos beacon, boolean vessel) {
        float radius = vessel ? AbstractVeilBoss.VESSEL_RADIUS : AbstractVeilBoss.ARENA_RADIUS;

        if (!(level.m_7702_(beacon) instanceof BeaconBlockEntity)) {
            return RitualCheck.fail(Component.m_237115_("solnevo.ritual.no_beacon"));
        }

        List<BlockPos> bad = new ArrayList<>();

        // 1) Pylons.
        for (BlockPos off : PYLONS) {
            BlockPos p = beacon.m_121955_(off);
            // Pylons sit one block above the beacon, four blocks out on each diagonal.
            if (!level.m_8055_(p).m_204336_(vessel ? ModTags.Blocks.VESSEL_PYLONS : ModTags.Blocks.ARENA_PYLONS)) {
                bad.add(p);
            }
        }
        if (!bad.isEmpty()) {
            return RitualCheck.fail(Component.m_237110_(vessel
                    ? "solnevo.ritual.missing_vessel_pylons" : "solnevo.ritual.missing_pylons",
                    bad.size()), bad);
        }

        // 2) Dark corners.
        for (BlockPos off : DARK_CORNERS) {
            BlockPos p = beacon.m_121955_(off);
            // These four spots are also corners of the 3x3 base, so the dark terrasteel block must
            // also pass the base tag check in stage 3.
            if (!level.m_8055_(p).m_60713_(ModBlocks.DARK_TERRASTEEL_BLOCK.get())) bad.add(p);
        }
        if (!bad.isEmpty()) {
            return RitualCheck.fail(Component.m_237115_("solnevo.ritual.missing_corners"), bad);
        }

        // 3) A 3x3 beacon base below the beacon.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos p = beacon.m_7918_(x, -1, z);
                if (!level.m_8055_(p).m_204336_(BlockTags.f_13079_)) bad.add(p);
            }
        }
        if (!bad.isEmpty()) {
            return RitualCheck.fail(Component.m_237115_("solnevo.ritual.bad_beacon_base"), bad);
        }

        // 4) Arena walk: each column within the radius needs a floor below the
        //    beacon level and only allowed solid blocks from the beacon level up.
        int r = (int) Math.ceil(radius);
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                if (x * x + z * z > radius * radius) continue;
                // Skip the pylon columns.
                if (Math.abs(x) == 4 && Math.abs(z) == 4) continue;

                boolean floor = false;
                // Counts up from y = -2, so the two blocks below the beacon level have set floor
                // before the check at y = 0. A floor deeper than two blocks is not found. Layers 0
                // through HEIGHT make six layers checked above.
                for (int y = -2; y <= HEIGHT; y++) {
                    // The center column's y = 0 step is skipped, so its floor is never checked
                    // here. The 3x3 base already covers it.
                    if (x == 0 && z == 0 && y == 0) continue; // beacon itself
                    BlockPos p = beacon.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(p);
                    // Only blocks with a non-empty collision shape count as solid, so
                    // non-colliding blocks are neither a floor nor disallowed.
                    boolean solid = !state.m_60812_(level, p).m_83281_();
                    if (y < 0 && solid) floor = true;

                    // Reports the block just below the beacon level, once per column.
                    if (y == 0 && !floor) bad.add(p.m_7495_()); // no floor under this column
                    if (y >= 0 && solid && !state.m_204336_(ModTags.Blocks.ARENA_ALLOWED)) bad.add(p);
                }
            }
        }
        if (!bad.isEmpty()) {
            return RitualCheck.fail(Component.m_237115_("solnevo.ritual.bad_arena"), bad);
        }

        return RitualCheck.success();
    }

    /** Keep a player within the arena radius; push them back toward the center if not. */
    public static void keepInside(ServerPlayer player, BlockPos center, float radius) {
        Vec3 c = Vec3.m_82539_(center);
        double dx = player.m_20185_() - c.f_82479_;
        double dz = player.m_20189_() - c.f_82481_;
        // The center is the block's center. A player exactly on the radius is already pushed.
        if (dx * dx + dz * dz < radius * radius) return;

        // Horizontal unit vector back toward the center, plus a small upward lift.
        Vec3 push = new Vec3(-dx, 0, -dz).m_82541_();
        player.m_20334_(push.f_82479_, 0.2, push.f_82481_);
        // Marks the new velocity to be sent to the client. Without this, the push does not reach
        // the player's own movement.
        player.f_19864_ = true;
    }

    /** Teleport a boss that strays too far back above the arena center. */
    public static void keepBossInside(AbstractVeilBoss boss, BlockPos center) {
        Vec3 c = Vec3.m_82539_(center);
        double dx = boss.m_20185_() - c.f_82479_;
        double dz = boss.m_20189_() - c.f_82481_;
        // Allows two blocks of slack past the arena radius and 12 blocks vertically before
        // teleporting.
        if (dx * dx + dz * dz > (boss.arenaRadius() + 2) * (boss.arenaRadius() + 2)
                || Math.abs(boss.m_20186_() - c.f_82480_) > 12) {
            // Lands two blocks above the center of the center block.
            boss.m_6021_(c.f_82479_, c.f_82480_ + 2, c.f_82481_);
        }
    }

    private BossArena() {
    }
}
