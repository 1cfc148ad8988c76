package com.solnevo.corruption;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.util.SyncedBlockEntity;
import com.solnevo.vfx.VocParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Block entity for the Veil Rift. Registers its zone on load, periodically
 * spawns from the rift, and updates {@code vigor} every 10 seconds so the
 * client particle density can indicate whether the rift still has fuel left
 * for the day.
 */
public class VeilRiftBlockEntity extends SyncedBlockEntity {

    /** Remaining daily shard budget of this rift as a fraction of the cap. */
    public float vigor = 1.0f;

    public VeilRiftBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VEIL_RIFT.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Re-registers the zone each time the block entity loads, so a rift in a reloaded chunk is
        // known again.
        if (f_58857_ instanceof ServerLevel sl) {
            CorruptionZones.get(sl).add(f_58858_);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, VeilRiftBlockEntity self) {
        // Vigor is refreshed every 200 game ticks. Example: 3 shards left today with a cap of 12
        // gives vigor 0.25.
        if (level.m_46467_() % 200L == 0L && level instanceof ServerLevel sl) {
            CorruptionZones z = CorruptionZones.get(sl);
            long day = sl.m_46468_() / 24000L;
            int remaining = z.remainingToday(pos, day);
            // At least 1, so a zero or negative config value cannot divide by zero.
            int cap = Math.max(1, Cfg.i(VocConfig.SERVER.riftDailyShardCap));
            float v = (float) remaining / cap;
            // Only changes above 0.01 are sent, which avoids syncing on rounding noise.
            if (Math.abs(v - self.vigor) > 0.01f) {
                self.vigor = v;
                self.syncToClients();
            }
        }
        // Periodic spawning
        int interval = Cfg.i(VocConfig.SERVER.riftSpawnInterval);
        // The offset derived from the position staggers rifts so they do not all spawn on the same
        // tick; an interval of 0 or less disables spawning.
        if (interval > 0 && level instanceof ServerLevel sl && (level.m_46467_() + pos.m_121878_()) % interval == 0L) {
            CorruptedMobHandler.spawnFromRift(sl, pos);
        }
        self.serverTickSync();
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, VeilRiftBlockEntity self) {
        VocParticles.riftAmbient(level, pos, self.vigor);
    }

    @Override
    protected void writeShared(CompoundTag tag) {
        tag.m_128350_("vigor", vigor);
    }

    @Override
    protected void readShared(CompoundTag tag) {
        // A tag without vigor reads as full vigor.
        vigor = tag.m_128441_("vigor") ? tag.m_128457_("vigor") : 1f;
    }

    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_).m_82400_(1.5);
    }
}
