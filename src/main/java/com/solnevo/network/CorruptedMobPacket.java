/*
 * Carries a single entity id to the client. The handler queues the marking onto the main thread
 * and runs it only on the client dist, so ClientCorruption is not called on a dedicated server.
 */
package com.solnevo.network;

import com.solnevo.client.ClientCorruption;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S→C: mark an entity as corrupted on the client. */
public record CorruptedMobPacket(int entityId) {

    public static void encode(CorruptedMobPacket p, FriendlyByteBuf buf) {
        buf.m_130130_(p.entityId);
    }

    public static CorruptedMobPacket decode(FriendlyByteBuf buf) {
        return new CorruptedMobPacket(buf.m_130242_());
    }

    public static void handle(CorruptedMobPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientCorruption.mark(p.entityId)));
        // Marks the packet handled at once; the queued work runs afterwards.
        ctx.get().setPacketHandled(true);
    }
}
