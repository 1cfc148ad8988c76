/*
 * Drains mana from generating flowers found by a FlowerScan around the flower, converts it to
 * darkana at the configured witherLotusRatio and buffers up to 1000, then pushes the buffer into
 * the bound DarkanaReceiver. On the server, corruptNearbyFlowers runs every 10 ticks, and
 * emptyIntoTarget runs on every tick after it. Clients only spawn ambient particles every 4 ticks,
 * and drain particles when block event 1 arrives. findClosestTarget picks the receiver to bind to
 * within LINK_RANGE, and darkana travels with the conversion remainder in packet NBT.
 */
package com.solnevo.flower;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.mana.DarkanaReceiver;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModItems;
import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.VocParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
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
import vazkii.botania.api.internal.ManaBurst;
import vazkii.botania.api.mana.ManaCollector;

/**
 * Rebinds nearby generating flowers to itself, draws their mana and converts
 * it to darkana, which it pushes into its bound DarkanaReceiver.
 */
public class WitherLotusBlockEntity extends BindableSpecialFlowerBlockEntity<DarkanaReceiver>
        implements ManaCollector {

    public static final int RANGE = 3;
    private static final int LINK_RANGE = 8;
    private static final int MAX_BUFFER = 1000;
    private static final int DRAIN_INTERVAL = 10;
    private static final int COLOR = 0x5B1A8C;

    /**
     * Scans the same RANGE that getRadius reports as a square.
     */
    private final FlowerScan scan = new FlowerScan(RANGE);

    private int darkana;
    /**
     * Holds the part of a darkana unit below 1 left after conversion, so small mana amounts add up
     * across calls.
     */
    private double fraction;

    public WitherLotusBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WITHER_LOTUS.get(), pos, state, DarkanaReceiver.class);
    }

    @Override
    protected void tickFlower() {
        super.tickFlower();

        if (f_58857_.f_46443_) {
            if (ticksExisted % 4 == 0) VocParticles.lotusAmbient(this);
            return;
        }

        if (ticksExisted % DRAIN_INTERVAL == 0) {
            corruptNearbyFlowers();
        }

        emptyIntoTarget();
    }

    private void corruptNearbyFlowers() {
        DarkanaReceiver target = findBoundTile();
        // These conditions only gate draining; every scanned flower is still rebound to this block
        // while active is false.
        boolean active = target != null && !f_58857_.m_276867_(m_58899_()) && darkana < MAX_BUFFER;

        // Never pull more mana than the remaining buffer space can hold at the current ratio.
        double ratio = Cfg.d(VocConfig.SERVER.witherLotusRatio);
        boolean drained = false;
        BlockPos lotusPos = m_58899_();

        for (GeneratingFlowerBlockEntity flower : scan.find(f_58857_, getEffectivePos())) {
            // Flowers already bound here are not re-synced, so a packet is sent only when the
            // binding changes.
            if (!lotusPos.equals(flower.getBindingPos())) {
                flower.setBindingPos(lotusPos);
                flower.sync();
            }

            if (!active) continue;

            // Mana needed to fill the remaining space, rounded up. With ratio 0.3 and darkana 990:
            // 10 / 0.3 = 33.3, which becomes 34; 34 * 0.3 = 10.2, giving 10 darkana and a 0.2
            // remainder.
            int room = (int) Math.ceil((MAX_BUFFER - darkana) / ratio);
            int take = Math.min(flower.getMana(), room);
            if (take <= 0) continue;

            flower.addMana(-take);
            flower.sync();
            absorbMana(take);
            drained = true;
            // Scanning stops once the buffer is full, and the remaining flowers keep their mana
            // for the next pass.
            if (darkana >= MAX_BUFFER) break;
        }

        if (drained) {
            // Block event 1 plays the drain particles on clients.
            f_58857_.m_7696_(m_58899_(), m_58900_().m_60734_(), 1, 0);
            // Draining only happens on multiples of 10 ticks, so the sound plays on at most every
            // eighth draining pass.
            if (ticksExisted % 80 == 0) {
                f_58857_.m_5594_(null, m_58899_(), ModSounds.LOTUS_CORRUPT.get(),
                        SoundSource.BLOCKS, 0.3f, 0.8f + f_58857_.f_46441_.m_188501_() * 0.3f);
            }
            m_6596_();
            sync();
        }
    }

    /**
     * Converts absorbed mana to darkana at the configured ratio, carrying the
     * fractional remainder over to the next call.
     */
    private void absorbMana(int mana) {
        if (mana <= 0) return;
        double ratio = Cfg.d(VocConfig.SERVER.witherLotusRatio);
        // With ratio 0.3 and mana 7, fraction goes from 0 to 2.1; 2 darkana are added and 0.1 is
        // carried over.
        fraction += mana * ratio;
        int whole = (int) fraction;
        fraction -= whole;
        // Whole darkana beyond MAX_BUFFER is cut off by the clamp, while the remainder is kept.
        darkana = Math.min(MAX_BUFFER, darkana + whole);
    }

    private void emptyIntoTarget() {
        if (darkana <= 0) return;
        DarkanaReceiver target = findBoundTile();
        if (target == null) return;

        // Sends only as much as the receiver reports as free space; the rest stays buffered for
        // later ticks.
        int move = Math.min(darkana, target.getDarkanaSpace());
        if (move > 0) {
            target.receiveDarkana(move);
            darkana -= move;
            m_6596_();
            sync();
        }
    }

    // ===== ManaCollector =====

    public Level getManaReceiverLevel() {
        return f_58857_;
    }

    public BlockPos getManaReceiverPos() {
        return m_58899_();
    }

    @Override
    public int getCurrentMana() {
        // Reports the darkana count, not the amount of mana received.
        return darkana;
    }

    @Override
    public boolean isFull() {
        return darkana >= MAX_BUFFER;
    }

    @Override
    public void receiveMana(int mana) {
        // Mana is refused only when the buffer is already full. Otherwise the whole amount is
        // converted and absorbMana clamps the result to MAX_BUFFER.
        if (mana <= 0 || isFull()) return;
        absorbMana(mana);
        m_6596_();
        sync();
    }

    @Override
    public boolean canReceiveManaFromBursts() {
        // Bursts are not accepted and getManaYieldMultiplier returns 0, so mana only arrives
        // through draining or direct receiveMana calls.
        return false;
    }

    public void onClientDisplayTick() {
        // ambient particles are spawned client-side in tickFlower()
    }

    public float getManaYieldMultiplier(ManaBurst burst) {
        return 0.0F;
    }

    // ===== BlockEntity event channels =====

    @Override
    public boolean m_7531_(int id, int param) {
        // Event id 1: drain pulse sent by corruptNearbyFlowers().
        if (id == 1) {
            // Only clients spawn the particles, but id 1 is reported as handled on both sides.
            if (f_58857_.f_46443_) {
                VocParticles.lotusDrain(this);
            }
            return true;
        }
        return super.m_7531_(id, param);
    }

    // ===== Binding =====

    public int getBindingRadius() {
        // The binding reach is 8, separate from the drain RANGE of 3.
        return LINK_RANGE;
    }

    @Nullable
    public BlockPos findClosestTarget() {
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        BlockPos me = m_58899_();
        // Searching one chunk in each direction around the lotus's chunk covers at least 16 blocks
        // on each side, which is more than LINK_RANGE.
        int chunkRange = 1;
        for (int cx = -chunkRange; cx <= chunkRange; cx++) {
            for (int cz = -chunkRange; cz <= chunkRange; cz++) {
                int chunkX = (me.m_123341_() >> 4) + cx;
                int chunkZ = (me.m_123343_() >> 4) + cz;
                if (!f_58857_.m_7232_(chunkX, chunkZ)) continue;
                LevelChunk chunk = f_58857_.m_6325_(chunkX, chunkZ);
                for (BlockEntity be : chunk.m_62954_().values()) {
                    if (be instanceof DarkanaReceiver && be != this) {
                        double d = be.m_58899_().m_123331_(me);
                        // d is compared against LINK_RANGE squared (64). The strict < keeps the
                        // first receiver found when two are equally close.
                        if (d <= LINK_RANGE * LINK_RANGE && d < bestDist) {
                            bestDist = d;
                            best = be.m_58899_();
                        }
                    }
                }
            }
        }
        return best;
    }

    public int getMana() {
        return darkana;
    }

    public void addMana(int mana) {
        // Clamps the result to 0..MAX_BUFFER. Unlike receiveMana and emptyIntoTarget, it marks the
        // block changed without syncing.
        darkana = Math.max(0, Math.min(MAX_BUFFER, darkana + mana));
        m_6596_();
    }

    @Override
    public int getMaxMana() {
        return MAX_BUFFER;
    }

    public int getColor() {
        return COLOR;
    }

    public ItemStack getDefaultHudIcon() {
        return new ItemStack(ModItems.CORRUPTED_MANA_POOL.get());
    }

    @Nullable
    public RadiusDescriptor getRadius() {
        return RadiusDescriptor.Rectangle.square(getEffectivePos(), RANGE);
    }

    @Override
    public void writeToPacketNBT(CompoundTag cmp) {
        super.writeToPacketNBT(cmp);
        cmp.m_128405_("darkana", darkana);
        cmp.m_128347_("fraction", fraction);
    }

    @Override
    public void readFromPacketNBT(CompoundTag cmp) {
        super.readFromPacketNBT(cmp);
        darkana = cmp.m_128451_("darkana");
        fraction = cmp.m_128459_("fraction");
    }
}
