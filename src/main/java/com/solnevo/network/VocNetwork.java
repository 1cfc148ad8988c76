/*
 * Owns the mod's single SimpleChannel and registers each packet type on it with a fixed direction.
 * The channel is created in a static field under SolneVo.id("main") with a version string that
 * both sides must match exactly. register hands out discriminators 0 to 5 from the shared counter
 * in call order, so the order of registrations is part of the protocol.
 */
package com.solnevo.network;

import com.solnevo.SolneVo;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's network channel. Client and server must share the same protocol version. */
public final class VocNetwork {

    /**
     * Both acceptance checks compare with equals, so any change here makes sides with different
     * values reject each other.
     */
    private static final String VERSION = "5";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        SolneVo.id("main"), () -> VERSION, VERSION::equals, VERSION::equals);

    private static int id;

    public static void register() {
        CHANNEL.registerMessage(id++, WeaponActionPacket.class,
            WeaponActionPacket::encode, WeaponActionPacket::decode, WeaponActionPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++, ScreenFxPacket.class,
            ScreenFxPacket::encode, ScreenFxPacket::decode, ScreenFxPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, VfxPacket.class,
            VfxPacket::encode, VfxPacket::decode,
            VfxPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, CorruptedMobPacket.class,
            CorruptedMobPacket::encode, CorruptedMobPacket::decode,
            CorruptedMobPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, EventHorizonPacket.class,
            EventHorizonPacket::encode, EventHorizonPacket::decode,
            EventHorizonPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, ImpulsePacket.class,
            ImpulsePacket::encode, ImpulsePacket::decode,
            ImpulsePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /**
     * Sends a packet to exactly one player, unlike VfxPacket, which targets everyone near a point.
     */
    public static void sendTo(ServerPlayer player, Object packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    private VocNetwork() {}
}
