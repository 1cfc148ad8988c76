/*
 * Carries a shake strength, a tick count and a vignette color to the client. ClientFx.play applies
 * them on the main thread of a client dist.
 */
package com.solnevo.network;

import com.solnevo.client.ClientFx;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** S→C: drive the client-side screen shake + vignette (see {@link com.solnevo.client.ClientFx}). */
public record ScreenFxPacket(float shake, int ticks, int vignetteColor) {

    public static void encode(ScreenFxPacket p, FriendlyByteBuf buf) {
        buf.writeFloat(p.shake);
        buf.m_130130_(p.ticks);
        buf.writeInt(p.vignetteColor);
    }

    public static ScreenFxPacket decode(FriendlyByteBuf buf) {
        // Shake and ticks are capped from above only: 3.5 becomes 2 and 250 becomes 100. Negative
        // values and the color pass through unchanged.
        return new ScreenFxPacket(Math.min(2f, buf.readFloat()), Math.min(100, buf.m_130242_()), buf.readInt());
    }

    public static void handle(ScreenFxPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientFx.play(p.shake, p.ticks, p.vignetteColor)));
        ctx.get().setPacketHandled(true);
    }
}
