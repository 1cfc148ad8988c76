package com.solnevo.mana.convergence;

import com.solnevo.boss.ritual.RitualCheck;
import com.solnevo.registry.ModTags;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/** The Convergence Core multiblock: four corner pylons and a 3x3 base beneath the core. */
public final class ConvergenceStructure {

    private ConvergenceStructure() {
    }

    /** Pylon offsets from the core: one block up, on the corners of a 5x5 square. */
    public static final BlockPos[] PYLONS = {
            new BlockPos(2, 1, 2), new BlockPos(2, 1, -2),
            new BlockPos(-2, 1, 2), new BlockPos(-2, 1, -2)};

    /** Fails if any pylon position lacks a pylon block or the 3x3 base below the core is incomplete. */
    public static RitualCheck check(Level level, BlockPos core) {
        List<BlockPos> badPylons = new ArrayList<>();
        // All pylon positions are collected so the failure lists every missing one, not just the
        // first.
        for (BlockPos offset : PYLONS) {
            BlockPos pos = core.m_121955_(offset);
            if (!level.m_8055_(pos).m_204336_(ModTags.Blocks.CONVERGENCE_PYLONS)) {
                badPylons.add(pos);
            }
        }
        // Pylons are checked first; base problems are reported only once every pylon is present.
        if (!badPylons.isEmpty()) {
            return RitualCheck.fail(Component.m_237110_(
                    "solnevo.convergence.missing_pylons", badPylons.size()), badPylons);
        }
        List<BlockPos> badBase = new ArrayList<>();
        // Nine positions one layer below the core, including the one directly underneath it.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos pos = core.m_7918_(x, -1, z);
                if (!level.m_8055_(pos).m_204336_(ModTags.Blocks.CONVERGENCE_BASE)) {
                    badBase.add(pos);
                }
            }
        }
        if (!badBase.isEmpty()) {
            return RitualCheck.fail(Component.m_237115_(
                    "solnevo.convergence.bad_base"), badBase);
        }
        return RitualCheck.success();
    }
}
