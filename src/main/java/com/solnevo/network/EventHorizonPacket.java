/*
 * Sends a wearer id and an attacker id to the client. There, EventHorizon.play receives both once
 * the queued work runs on the main thread of a client dist.
 */
package com.solnevo.network;

import com.solnevo.client.vfx.EventHorizon;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S→C: play the wearer's Event Horizon effect against the attacker. */
public record EventHorizonPacket(int wearerId, int attackerId) {

    public static void encode(EventHorizonPacket p, FriendlyByteBuf buf) {
        buf.m_130130_(p.wearerId);
        buf.m_130130_(p.attackerId);
    }

    public static EventHorizonPacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so the reads match the order encode wrote them:
        // wearer first, then attacker.
        return new EventHorizonPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(EventHorizonPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> EventHorizon.play(p.wearerId, p.attackerId)));
        ctx.get().setPacketHandled(true);
    }
}
