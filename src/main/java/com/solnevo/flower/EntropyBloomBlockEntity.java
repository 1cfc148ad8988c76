/*
 * Spends darkana from a bound DarkanaPool to run timed bursts that give nearby generating flowers
 * extra ticks. On the server, tickFlower counts an active burst down and boosts on even remaining
 * counts. After the burst it counts a cooldown down. Then, every 20 ticks, tryActivate checks
 * redstone, the pool's darkana and whether FlowerScan finds any flower before it charges the cost.
 * The static BOOSTED map is shared by all blooms in a dimension, so overlapping blooms tick a
 * flower at most once per game tick.
 */
package com.solnevo.flower;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.mana.DarkanaPool;
import com.solnevo.mana.DarkanaReceiver;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModItems;
import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.VocParticles;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.block_entity.BindableSpecialFlowerBlockEntity;
import vazkii.botania.api.block_entity.GeneratingFlowerBlockEntity;
import vazkii.botania.api.block_entity.RadiusDescriptor;
import vazkii.botania.api.block_entity.SpecialFlowerBlockEntity;

/**
 * Entropy Bloom — makes no mana. When its bound pool can pay a darkana cost, it runs for a while and gives every
 * overgrowth-affected generating flower next to it an extra tick every other tick.
 */
public class EntropyBloomBlockEntity extends BindableSpecialFlowerBlockEntity<DarkanaReceiver> {

    /**
     * Range 1 is a 3x3x3 cube around the flower, excluding its own position.
     */
    public static final int RANGE = 1;
    private static final int LINK_RANGE = 8;
    private static final int COLOR = 0x7A4DFF;

    /**
     * Last game time each flower was given an extra tick, per dimension, so several blooms never tick the same flower
     * twice in one game tick. Stale entries are pruned once the map grows past 4096.
     */
    private static final Map<ResourceKey<Level>, Long2LongOpenHashMap> BOOSTED = new HashMap<>();

    /**
     * Caches flower positions for up to 100 ticks, so the burst does not rescan the cube on each
     * boost.
     */
    private final FlowerScan scan = new FlowerScan(RANGE);
    /**
     * Remaining burst ticks; a positive value means active.
     */
    private int activeTicks;
    private int cooldownTicks;

    public EntropyBloomBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENTROPY_BLOOM.get(), pos, state, DarkanaReceiver.class);
    }

    public boolean isActive() {
        return activeTicks > 0;
    }

    @Override
    protected void tickFlower() {
        super.tickFlower();

        if (f_58857_.f_46443_) {
            if (isActive()) {
                // Clients count down too, so particles and the bar wind down between syncs; values
                // read from a sync overwrite the local count.
                activeTicks--;
                VocParticles.bloomActive(this);
            }
            return;
        }

        if (activeTicks > 0) {
            activeTicks--;
            if (f_58857_.m_276867_(m_58899_())) {
                activeTicks = 0; // a redstone signal ends the burst early
            }
            // The cooldown starts only once the burst ends, whether it ran out or was cut short by
            // redstone.
            if (activeTicks == 0) {
                cooldownTicks = Cfg.i(VocConfig.SERVER.entropyBloomCooldown);
                sync();
            } else if (activeTicks % 2 == 0) {
                boostNeighbours();
            }
            return;
        }

        if (cooldownTicks > 0) {
            cooldownTicks--;
            return;
        }

        // Checking only every 20 ticks means a pool refilled during the wait can be noticed up to
        // 19 ticks late.
        if (ticksExisted % 20 == 0) {
            tryActivate();
        }
    }

    private void tryActivate() {
        if (f_58857_.m_276867_(m_58899_())) {
            return;
        }
        DarkanaReceiver source = findBoundTile();
        int cost = Cfg.i(VocConfig.SERVER.entropyBloomCost);
        // The full cost must already be there; no partial payment is taken.
        if (source == null || source.getCurrentDarkana() < cost) {
            return;
        }
        // no flowers to boost: keep the darkana
        if (scan.find(f_58857_, getEffectivePos()).isEmpty()) {
            return;
        }
        // The cost is taken by passing a negative amount to receiveDarkana.
        source.receiveDarkana(-cost);
        activeTicks = Cfg.i(VocConfig.SERVER.entropyBloomDuration);
        f_58857_.m_5594_(null, m_58899_(), ModSounds.ENTROPY_BLOOM.get(), SoundSource.BLOCKS, 0.6f, 1f);
        m_6596_();
        sync();
    }

    /** Gives each overgrowth-affected flower in range one extra tick, at most once per game tick. */
    private void boostNeighbours() {
        // Game time is stored per flower, so finding the same value in the map means that flower
        // was already boosted this tick.
        long now = f_58857_.m_46467_();
        Long2LongOpenHashMap boosted = BOOSTED.computeIfAbsent(f_58857_.m_46472_(), k -> new Long2LongOpenHashMap());
        // Above 4096 entries, records older than 40 ticks are dropped; recent ones stay, so the
        // once-per-tick check still works.
        if (boosted.size() > 4096) {
            boosted.long2LongEntrySet().removeIf(e -> now - e.getLongValue() > 4 * 10L);
        }
        List<GeneratingFlowerBlockEntity> flowers = scan.find(f_58857_, getEffectivePos());
        for (GeneratingFlowerBlockEntity flower : flowers) {
            // Flowers that return false, such as Bloody Orchid, are skipped.
            if (!flower.isOvergrowthAffected()) {
                continue;
            }
            long key = flower.m_58899_().m_121878_();
            if (boosted.get(key) == now) {
                continue;
            }
            boosted.put(key, now);
            // Calls the same static commonTick the flower runs each tick, which gives it one extra
            // tick.
            SpecialFlowerBlockEntity.commonTick(f_58857_, flower.m_58899_(), flower.m_58900_(), flower);
        }
    }

    @Override
    public int getBindingRadius() {
        return LINK_RANGE;
    }

    @Nullable
    @Override
    public BlockPos findClosestTarget() {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        BlockPos me = m_58899_();
        for (int cx = -1; cx <= 1; cx++) {
            for (int cz = -1; cz <= 1; cz++) {
                int chunkX = (me.m_123341_() >> 4) + cx;
                int chunkZ = (me.m_123343_() >> 4) + cz;
                if (!f_58857_.m_7232_(chunkX, chunkZ)) {
                    continue;
                }
                LevelChunk chunk = f_58857_.m_6325_(chunkX, chunkZ);
                for (BlockEntity be : chunk.m_62954_().values()) {
                    // only darkana pools
                    if (!(be instanceof DarkanaPool)) {
                        continue;
                    }
                    // Squared distance, limit 64, nearest pool wins; unlike the base darkana
                    // flowers, only DarkanaPool tiles count here.
                    double d = be.m_58899_().m_123331_(me);
                    if (d <= LINK_RANGE * (double) LINK_RANGE && d < bestDist) {
                        best = be.m_58899_();
                        bestDist = d;
                    }
                }
            }
        }
        return best;
    }

    // Nothing is stored; the mana bar shows the remaining burst time instead.
    @Override
    public int getMana() {
        return activeTicks;
    }

    /**
     * Ignored: the bloom holds no darkana, and its mana value is the burst timer.
     */
    @Override
    public void addMana(int mana) {
    }

    @Override
    public int getMaxMana() {
        // At least 1, so a configured duration of 0 still gives a positive maximum.
        return Math.max(1, Cfg.i(VocConfig.SERVER.entropyBloomDuration));
    }

    @Override
    public int getColor() {
        return COLOR;
    }

    @Override
    public ItemStack getDefaultHudIcon() {
        return new ItemStack(ModItems.CORRUPTED_MANA_POOL.get());
    }

    @Nullable
    @Override
    public RadiusDescriptor getRadius() {
        return RadiusDescriptor.Rectangle.square(getEffectivePos(), RANGE);
    }

    @Override
    public void readFromPacketNBT(CompoundTag cmp) {
        super.readFromPacketNBT(cmp);
        activeTicks = cmp.m_128451_("active");
        cooldownTicks = cmp.m_128451_("cooldown");
    }

    @Override
    public void writeToPacketNBT(CompoundTag cmp) {
        super.writeToPacketNBT(cmp);
        cmp.m_128405_("active", activeTicks);
        cmp.m_128405_("cooldown", cooldownTicks);
    }
}
