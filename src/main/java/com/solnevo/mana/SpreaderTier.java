package com.solnevo.mana;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;

/**
 * Buffer, cooldown, range, speed and loss values of each spreader tier; burst sizes come from the config.
 */
public enum SpreaderTier {
    /** Darkana only. */
    BASIC(400, 4, 12, 0.5f, 40, 2.0f),
    /** Darkana only. */
    CORRUPTED(1000, 3, 16, 0.6f, 50, 2.0f),
    /** Darkana only; loses a configured share of each burst. */
    GREATER(4000, 3, 24, 0.9f, 80, 1.0f),
    /** Carries both mana and darkana. */
    UNLEASHED(80_000, 3, 32, 1.44f, 100, 1.0f);

    /**
     * buffer is only a floor, since bufferFor can raise it; cooldown is counted in ticks.
     */
    public final int buffer, cooldown, range;
    public final float speed;
    public final int ticksBeforeLoss;
    public final float lossPerTick;

    SpreaderTier(int buffer, int cooldown, int range, float speed, int ticksBeforeLoss, float lossPerTick) {
        this.buffer = buffer;
        this.cooldown = cooldown;
        this.range = range;
        this.speed = speed;
        this.ticksBeforeLoss = ticksBeforeLoss;
        this.lossPerTick = lossPerTick;
    }

    /** Amount drawn from the buffer for one burst of this kind. */
    public int burstCost(ManaKind kind) {
        return switch (this) {
            case BASIC -> Cfg.i(VocConfig.SERVER.darkanaSpreaderPayload);
            case CORRUPTED -> Cfg.i(VocConfig.SERVER.corruptedSpreaderPayload);
            case GREATER -> Cfg.i(VocConfig.SERVER.greaterSpreaderPayload);
            case UNLEASHED -> kind == ManaKind.MANA ? Cfg.i(VocConfig.SERVER.unleashedManaPayload)
                    : Cfg.i(VocConfig.SERVER.unleashedDarkanaPayload);
        };
    }

    /** Amount one burst delivers: the full cost, except that the GREATER tier delivers (1 - loss) of it, at least 1. */
    public int burstPayload(ManaKind kind) {
        int cost = burstCost(kind);
        // With cost 100 and loss 0.25, round(75.0) gives 75; a loss of 1 or more would give 0 or
        // less, so the floor of 1 applies.
        return this == GREATER ? Math.max(1, (int) Math.round(cost * (1.0 - Cfg.d(VocConfig.SERVER.greaterSpreaderLoss)))) : cost;
    }

    /** Only the Unleashed tier can move mana. */
    public boolean carriesMana() {
        return this == UNLEASHED;
    }

    /** Unleashed mana bursts recharge one tick sooner, never below one tick. */
    public int cooldownFor(ManaKind kind) {
        // Unleashed mana with cooldown 3 recharges in 2 ticks.
        return this == UNLEASHED && kind == ManaKind.MANA ? Math.max(1, cooldown - 1) : cooldown;
    }

    /** Unleashed mana bursts fly 35% faster than its darkana bursts. */
    public float speedFor(ManaKind kind) {
        // 1.44 × 1.35 gives 1.944 for Unleashed mana.
        return this == UNLEASHED && kind == ManaKind.MANA ? speed * 1.35f : speed;
    }

    /** The buffer always holds at least four bursts of the kind. */
    public int bufferFor(ManaKind kind) {
        // A buffer of 400 with a burst cost of 150 becomes max(400, 600) = 600.
        return Math.max(buffer, burstCost(kind) * 4);
    }
}
