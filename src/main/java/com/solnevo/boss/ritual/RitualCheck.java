/*
 * An immutable outcome of ritual validation. success carries an empty reason and no positions; the
 * fail variants carry a reason and optionally the blocks at fault. report shows a failure to the
 * player as a red message and marks the positions with red dust particles.
 */
package com.solnevo.boss.ritual;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

import org.joml.Vector3f;

/**
 * Result of validating a summoning beacon. Failures carry the offending block
 * positions so they can be highlighted for the player.
 */
public record RitualCheck(boolean ok, Component reason, List<BlockPos> positions) {

    /**
     * Red dust at scale 1.4 used to mark offending blocks.
     */
    private static final DustParticleOptions RED = new DustParticleOptions(
            new Vector3f(1f, 0.15f, 0.2f), 1.4f);

    public static RitualCheck success() {
        return new RitualCheck(true, Component.m_237119_(), List.of());
    }

    public static RitualCheck fail(Component reason, List<BlockPos> positions) {
        return new RitualCheck(false, reason, positions);
    }

    public static RitualCheck fail(Component reason) {
        return new RitualCheck(false, reason, List.of());
    }

    /**
     * Does nothing for a success.
     */
    public void report(ServerLevel level, Player player) {
        if (ok) return;
        player.m_5661_(reason.m_6881_().m_130940_(ChatFormatting.RED), true);
        int shown = 0;
        for (BlockPos p : positions) {
            // The post-increment lets shown values 0 through 48 pass, so at most 49 positions get
            // particles.
            if (shown++ > 48) break; // don't flood
            level.m_8767_(RED, p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5,
                    6, 0.25, 0.25, 0.25, 0);
        }
    }
}
