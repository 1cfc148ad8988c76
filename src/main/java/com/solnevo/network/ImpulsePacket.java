/*
 * Carries a three-component push vector to the client and hands it to ClientFx.push on the main
 * thread of a client dist.
 */
package com.solnevo.network;

import com.solnevo.client.ClientFx;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S→C: a one-shot push vector for the client (see {@link com.solnevo.client.ClientFx}). */
public record ImpulsePacket(float x, float y, float z) {

    public static void encode(ImpulsePacket p, FriendlyByteBuf buf) {
        buf.writeFloat(p.x);
        buf.writeFloat(p.y);
        buf.writeFloat(p.z);
    }

    public static ImpulsePacket decode(FriendlyByteBuf buf) {
        // Reads the three floats in the order encode wrote them. Each one passes through
        // Mth.m_14036_ with the bounds -2 and 2 before it reaches ClientFx.
        return new ImpulsePacket(Mth.m_14036_(buf.readFloat(), -2f, 2f),
            Mth.m_14036_(buf.readFloat(), -2f, 2f), Mth.m_14036_(buf.readFloat(), -2f, 2f));
    }

    public static void handle(ImpulsePacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientFx.push(p.x, p.y, p.z)));
        // Marks the packet handled at once; the push itself runs later in the queued work.
        ctx.get().setPacketHandled(true);
    }
}
