package com.solnevo.network;

import com.solnevo.client.vfx.VfxDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * One-way server→client scripted-VFX packet, batched: several {@link Event}s go out in a single packet to the players
 * near a given position. All rendering happens client-side in {@link com.solnevo.client.vfx.VfxDispatcher};
 * the server only names a type, a world position, a radius, a color and one generic extra parameter.
 */
public record VfxPacket(List<Event> events) {

    /** {@code extra} is a per-type value interpreted by {@code VfxDispatcher}. */
    public record Event(VfxPacket.Type type, Vec3 pos, float radius, int color, float extra) {
        public static Event of(VfxPacket.Type type, Vec3 pos, float radius, int color, float extra) {
            return new Event(type, pos, radius, color, extra);
        }
    }

    public enum Type {
        SHADOW_BURST, VEIL_MARK, GLAIVE_SWEEP, VOID_AWAKENING,
        VESSEL_IMPACT, VESSEL_BEAM, VESSEL_FOG, CROWN_BURST
    }

    /** Distance around the origin within which players receive the packet. */
    public static final double RANGE = 64.0D;
    /** Cap on the event count per packet, also applied when decoding. */
    private static final int MAX_EVENTS = 64;

    /**
     * An empty varargs call sends nothing.
     */
    public static void send(ServerLevel level, Vec3 near, Event... events) {
        if (events.length == 0) return;
        VocNetwork.CHANNEL.send(
            PacketDistributor.NEAR.with(PacketDistributor.TargetPoint.p(near.f_82479_, near.f_82480_, near.f_82481_, RANGE, level.m_46472_())),
            new VfxPacket(List.of(events)));
    }

    /**
     * An empty list sends nothing. At most MAX_EVENTS are copied: with 100 events, indices 0-63 go
     * out. The copy is cut off from later changes to the caller's list.
     */
    public static void send(ServerLevel level, Vec3 near, List<Event> events) {
        if (events.isEmpty()) return;
        VocNetwork.CHANNEL.send(
            PacketDistributor.NEAR.with(PacketDistributor.TargetPoint.p(near.f_82479_, near.f_82480_, near.f_82481_, RANGE, level.m_46472_())),
            new VfxPacket(List.copyOf(events.subList(0, Math.min(MAX_EVENTS, events.size())))));
    }

    public static void encode(VfxPacket p, FriendlyByteBuf buf) {
        buf.m_130130_(p.events.size());
        for (Event e : p.events) {
            // Type travels as one byte of its ordinal. Client and server must share the same Type
            // order, or events decode as the wrong type.
            buf.writeByte(e.type.ordinal());
            buf.writeDouble(e.pos.f_82479_);
            buf.writeDouble(e.pos.f_82480_);
            buf.writeDouble(e.pos.f_82481_);
            buf.writeFloat(e.radius);
            buf.writeInt(e.color);
            buf.writeFloat(e.extra);
        }
    }

    public static VfxPacket decode(FriendlyByteBuf buf) {
        // The received count is capped at MAX_EVENTS before allocating the list.
        int n = Math.min(MAX_EVENTS, buf.m_130242_());
        List<Event> events = new ArrayList<>(n);
        Type[] types = Type.values();
        for (int i = 0; i < n; i++) {
            // floorMod maps any byte to a valid type. With 8 types, 10 gives index 2
            // (VOID_AWAKENING) and -1 gives index 7 (CROWN_BURST).
            Type type = types[Math.floorMod(buf.readByte(), types.length)];
            Vec3 pos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            // Radius is capped at 32 from above only. Radius, color and extra are read in encode's
            // order.
            events.add(new Event(type, pos, Math.min(32f, buf.readFloat()), buf.readInt(), buf.readFloat()));
        }
        return new VfxPacket(events);
    }

    public static void handle(VfxPacket p, Supplier<NetworkEvent.Context> ctx) {
        // VfxDispatcher is client-only; unsafeRunWhenOn keeps it from running on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> VfxDispatcher.play(p.events)));
        ctx.get().setPacketHandled(true);
    }
}
