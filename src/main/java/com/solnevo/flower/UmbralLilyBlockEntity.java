package com.solnevo.flower;

import com.solnevo.registry.ModBlockEntities;
import com.solnevo.vfx.GlowParticleOptions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.block_entity.RadiusDescriptor;

/**
 * Umbral Lily — makes darkana in low light, faster the darker it is, and pushes it into its bound receiver. Other
 * lilies within {@link #RANGE} share the rate rather than each producing the full amount.
 */
public class UmbralLilyBlockEntity extends DarkanaFlowerBlockEntity {

    public static final int RANGE = 3;

    /** Light levels below this are eligible; the darker, the faster. */
    public static final int LIGHT_CUTOFF = 8;

    /** Darkana per step in total darkness, before dividing with neighbours. */
    public static final double PEAK = 1.4;

    /** ticks between trickle steps. */
    public static final int INTERVAL = 10;

    private static final int MAX_BUFFER = 1000;
    private static final int COLOR = 0x3A2C7A;

    /** other lilies in range, from the last neighbour count. */
    private int neighbours;

    /** carries the fractional part of the output between steps. */
    private double fraction;

    public UmbralLilyBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.UMBRAL_LILY.get(), pos, state);
    }

    @Override
    protected int maxBuffer() {
        return MAX_BUFFER;
    }

    /**
     * 0..1: 0 at the cutoff, 1 in total darkness.
     */
    public float darkness() {
        int light = f_58857_.m_46803_(getEffectivePos());
        // Light 0 gives 1. Light 4 gives 0.5. Light 8 or higher gives 0.
        return Math.max(0, LIGHT_CUTOFF - light) / (float) LIGHT_CUTOFF;
    }

    public boolean inDarkness() {
        return darkness() > 0f;
    }

    @Override
    protected void tickFlower() {
        super.tickFlower();

        if (f_58857_.f_46443_) {
            if (ticksExisted % 5 == 0 && f_58857_.f_46441_.m_188501_() < 0.6f * darkness()) {
                BlockPos p = getEffectivePos();
                f_58857_.m_7106_(GlowParticleOptions.mote(0x9A3BFF, 0.08f, 40, 0.002f),
                        p.m_123341_() + 0.6 + f_58857_.f_46441_.m_188500_() * 0.2,
                        p.m_123342_() + 0.35,
                        p.m_123343_() + 0.4 + f_58857_.f_46441_.m_188500_() * 0.2,
                        0, -0.006, 0);
            }
            return;
        }

        // Between counts the rate uses the last stored neighbour count.
        if (ticksExisted % 100 == 0) {
            countNeighbours();
        }

        // Darkness is only computed on interval ticks. On every other tick production is skipped.
        float dark = ticksExisted % INTERVAL == 0 ? darkness() : 0f;
        if (dark > 0f && !f_58857_.m_276867_(m_58899_()) && room() > 0) {
            // Light 4 with 2 neighbours adds 1.4 * 0.5 / 3 ≈ 0.233 per step. That is one darkana
            // roughly every 4 to 5 steps, or about every 43 ticks.
            fraction += PEAK * dark / (1 + neighbours);
            int whole = (int) fraction;
            // Only the remainder below 1 is kept. It is not written to packet NBT.
            fraction -= whole;
            if (whole > 0) {
                produce(whole);
                sync();
            }
        }

        // Emptying runs on every server tick, even when nothing was produced.
        emptyIntoTarget();
    }

    private void countNeighbours() {
        int n = 0;
        BlockPos me = m_58899_();
        for (BlockPos p : BlockPos.m_121940_(me.m_7918_(-RANGE, -RANGE, -RANGE), me.m_7918_(RANGE, RANGE, RANGE))) {
            if (!p.equals(me) && f_58857_.m_46749_(p) && f_58857_.m_7702_(p) instanceof UmbralLilyBlockEntity) {
                n++;
            }
        }
        neighbours = n;
    }

    @Override
    public int getColor() {
        return COLOR;
    }

    @Nullable
    @Override
    public RadiusDescriptor getRadius() {
        return RadiusDescriptor.Rectangle.square(getEffectivePos(), RANGE);
    }
}
