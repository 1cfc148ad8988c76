/*
 * Maps each network effect event to a client effect object by its type and spawns it, in list
 * order; the shared fields pos, radius, extra and color carry different meanings per type.
 */
package com.solnevo.client.vfx;

import com.solnevo.network.VfxPacket;

import java.util.List;

/**
 * Turns incoming {@link VfxPacket.Event}s into client-side effects.
 */
public final class VfxDispatcher {

    public static void play(List<VfxPacket.Event> events) {
        for (VfxPacket.Event e : events) {
            switch (e.type()) {
                case SHADOW_BURST -> new ShadowBurst(e.pos(), e.radius()).spawn();

                // color = yaw (degrees)
                case GLAIVE_SWEEP -> new GlaiveSweep(e.pos(), e.radius(), e.extra(),
                        e.color() * Math.PI / 180.0).spawn();

                case VEIL_MARK -> new VeilMark(e.pos(), e.color()).spawn();

                // The cast truncates extra toward zero, so 2.9 becomes 2.
                case VOID_AWAKENING -> new VoidAwakening(e.pos(), e.radius(), (int) e.extra()).spawn();

                case VESSEL_IMPACT -> new VesselImpact(e.pos(), e.radius(), e.color()).spawn();
                // Here extra is passed before radius, the reverse of the other constructors.
                case VESSEL_BEAM -> new VesselBeam(e.pos(), e.extra(), e.radius(), e.color()).spawn();
                case VESSEL_FOG -> new VesselFog(e.pos(), e.radius(), e.color(), (int) e.extra()).spawn();

                case CROWN_BURST -> new CrownBurst(e.pos(), e.color(), (int) e.radius(), e.extra()).spawn();

                // Types without a case are skipped silently.
                default -> {
                }
            }
        }
    }

    private VfxDispatcher() {}
}
