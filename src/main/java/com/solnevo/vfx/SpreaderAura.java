package com.solnevo.vfx;

import com.solnevo.mana.SpreaderTier;

import net.minecraft.world.phys.Vec3;

/**
 * Shared geometry of the spreader's orbiting orb.
 * All positions are in model-local space, relative to the block origin, with the
 * orbit centered on the block center (0.5, 0.5, 0.5).
 */
public final class SpreaderAura
{
    /** Orbit radius in model-local units. */
    public static final double RADIUS = 0.82;

    private SpreaderAura()
    {
    }

    /** Time units per full orbit; lower tiers orbit slower. */
    public static double period(SpreaderTier tier)
    {
        // There is no default branch, so adding a tier does not compile until it is given a
        // period.
        return switch (tier)
        {
            case UNLEASHED -> 44.0;
            case GREATER -> 56.0;
            case CORRUPTED -> 70.0;
            case BASIC -> 84.0;
        };
    }

    /**
     * Local orb position at animation time {@code t}: a horizontal circle around the
     * block center with a vertical bob in phase with the orbit, plus a small
     * independent y drift so the motion doesn't repeat exactly.
     */
    public static Vec3 orb(SpreaderTier tier, double t)
    {
        // One lap each period: for BASIC, t = 42 is half a lap.
        double angle = (t / period(tier)) * Math.PI * 2.0;
        double x = 0.5 + Math.cos(angle) * RADIUS;
        double z = 0.5 + Math.sin(angle) * RADIUS;
        // y stays within 0.5 ± 0.26. The drift repeats about every 89.8 time units, which matches
        // no period, so laps differ.
        double y = 0.5 + Math.sin(angle) * 0.22 + Math.sin(t * 0.07) * 0.04;
        return new Vec3(x, y, z);
    }
}
