/*
 * Shared base for flowers that keep darkana in an int buffer and hand it to a bound
 * DarkanaReceiver. Subclasses set the cap through maxBuffer, add output with produce and call
 * emptyIntoTarget to move as much as the receiver has space for. Botania's mana getters and setter
 * are mapped onto the same buffer. findClosestTarget picks the nearest receiver within LINK_RANGE
 * for binding.
 */
package com.solnevo.flower;

import com.solnevo.mana.DarkanaReceiver;
import com.solnevo.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.block_entity.BindableSpecialFlowerBlockEntity;

/**
 * Common buffer logic for the darkana flowers. They store darkana (not botanical mana) and push it into the bound
 * darkana receiver.
 */
public abstract class DarkanaFlowerBlockEntity extends BindableSpecialFlowerBlockEntity<DarkanaReceiver> {

    protected static final int LINK_RANGE = 8;

    /** The stored darkana. */
    protected int darkana;

    protected DarkanaFlowerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // The type is cast unchecked to the generic form the superclass constructor takes.
        super((BlockEntityType<BindableSpecialFlowerBlockEntity<DarkanaReceiver>>) type, pos, state, DarkanaReceiver.class);
    }

    /**
     * The largest amount of darkana this one can hold.
     */
    protected abstract int maxBuffer();

    /**
     * Adds to the buffer, capped at {@link #maxBuffer()}.
     */
    protected void produce(int amount) {
        // Zero or negative amounts are ignored; addMana is the way to remove darkana.
        if (amount <= 0) {
            return;
        }
        // Any excess over the cap is lost: with a cap of 1000 and 995 stored, producing 10 leaves
        // 1000.
        darkana = Math.min(maxBuffer(), darkana + amount);
        m_6596_();
    }

    /**
     * How much more can fit.
     */
    protected int room() {
        // Zero when full; producers check it before adding more.
        return maxBuffer() - darkana;
    }

    /**
     * Pushes as much darkana as the linked receiver will take.
     */
    protected void emptyIntoTarget() {
        if (darkana <= 0) {
            return;
        }
        DarkanaReceiver target = findBoundTile();
        if (target == null) {
            return;
        }
        // Moves no more than the receiver reports as free, so a receiver with 30 space and a
        // buffer of 100 leaves 70 here.
        int move = Math.min(darkana, target.getDarkanaSpace());
        if (move > 0) {
            target.receiveDarkana(move);
            darkana -= move;
            m_6596_();
            sync();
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
        // Scans the 3x3 chunks around the flower; an 8-block reach from any spot in a 16-wide
        // chunk crosses at most one chunk border, so this covers the whole range.
        int chunkRange = 1;
        for (int cx = -chunkRange; cx <= chunkRange; cx++) {
            for (int cz = -chunkRange; cz <= chunkRange; cz++) {
                int chunkX = (me.m_123341_() >> 4) + cx;
                int chunkZ = (me.m_123343_() >> 4) + cz;
                // Unloaded chunks are skipped rather than loaded.
                if (!f_58857_.m_7232_(chunkX, chunkZ)) {
                    continue;
                }
                LevelChunk chunk = f_58857_.m_6325_(chunkX, chunkZ);
                for (BlockEntity be : chunk.m_62954_().values()) {
                    if (!(be instanceof DarkanaReceiver) || be == this) {
                        continue;
                    }
                    double d = be.m_58899_().m_123331_(me);
                    // Distances are squared and compared to 8*8 = 64; the strict less-than keeps
                    // the first found of equally near receivers.
                    if (d <= LINK_RANGE * (double) LINK_RANGE && d < bestDist) {
                        best = be.m_58899_();
                        bestDist = d;
                    }
                }
            }
        }
        return best;
    }

    @Override
    public int getMana() {
        return darkana;
    }

    @Override
    public void addMana(int mana) {
        // Unlike produce, this accepts negative amounts and clamps the result to 0..maxBuffer.
        darkana = Math.max(0, Math.min(maxBuffer(), darkana + mana));
        m_6596_();
    }

    @Override
    public int getMaxMana() {
        return maxBuffer();
    }

    /** Binding HUD icon: the corrupted mana pool. */
    @Override
    public ItemStack getDefaultHudIcon() {
        return new ItemStack(ModItems.CORRUPTED_MANA_POOL.get());
    }

    @Override
    public void writeToPacketNBT(CompoundTag cmp) {
        super.writeToPacketNBT(cmp);
        cmp.m_128405_("darkana", darkana);
    }

    @Override
    public void readFromPacketNBT(CompoundTag cmp) {
        super.readFromPacketNBT(cmp);
        darkana = cmp.m_128451_("darkana");
    }
}
