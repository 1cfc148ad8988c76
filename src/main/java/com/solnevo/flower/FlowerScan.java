/*
 * Keeps a list of positions holding generating flowers in a cube of side 2*radius+1 around a
 * center, excluding the center itself, and rebuilds it when game time reaches nextRefresh. Each
 * find resolves the cached positions again, so flowers that were removed or whose chunks unloaded
 * since the scan are left out. New flowers appear only after the next rescan.
 */
package com.solnevo.flower;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import vazkii.botania.api.block_entity.GeneratingFlowerBlockEntity;

/**
 * Caches the positions of generating flowers in a cube around a center, rescanning every {@link #REFRESH} ticks.
 */
final class FlowerScan {

    private static final int REFRESH = 100;

    private final int radius;
    private final List<BlockPos> cached = new ArrayList<>();
    /**
     * Starts at 0, so the first find always scans; invalidate sets it back to 0.
     */
    private long nextRefresh;

    FlowerScan(int radius) {
        this.radius = radius;
    }

    List<GeneratingFlowerBlockEntity> find(Level level, BlockPos center) {
        long now = level.m_46467_();
        if (now >= nextRefresh) {
            nextRefresh = now + REFRESH;
            cached.clear();
            for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))) {
                if (!p.equals(center) && level.m_46749_(p) && level.m_7702_(p) instanceof GeneratingFlowerBlockEntity) {
                    // The position iterator reuses one mutable position, so each hit is copied.
                    cached.add(p.m_7949_());
                }
            }
        }
        List<GeneratingFlowerBlockEntity> out = new ArrayList<>(cached.size());
        for (BlockPos p : cached) {
            if (!level.m_46749_(p)) {
                continue;
            }
            BlockEntity be = level.m_7702_(p);
            if (be instanceof GeneratingFlowerBlockEntity flower && !be.m_58901_()) {
                out.add(flower);
            }
        }
        return out;
    }

    void invalidate() {
        nextRefresh = 0L;
    }
}
