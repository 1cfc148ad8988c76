/*
 * Carries a requested weapon action from client to server. The handler runs on the server's main
 * thread and skips a null sender or one failing m_6084_. It routes SWING_BEAM to
 * DarkTerrabladeItem whatever is held, and applies TOGGLE_AMMO only when the main-hand item is a
 * VeilPiercerItem.
 */
package com.solnevo.network;

import com.solnevo.item.tool.DarkTerrabladeItem;
import com.solnevo.item.weapon.VeilPiercerItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C→S: actions from the held weapon. The server decides what happens; the client only asks.
 */
public record WeaponActionPacket(Action action) {

    public enum Action { TOGGLE_AMMO, SWING_BEAM }

    public static void encode(WeaponActionPacket p, FriendlyByteBuf buf) {
        buf.m_130068_(p.action);
    }

    public static WeaponActionPacket decode(FriendlyByteBuf buf) {
        return new WeaponActionPacket(buf.m_130066_(Action.class));
    }

    public static void handle(WeaponActionPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !player.m_6084_()) return;
            ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
            // SWING_BEAM returns before the held-item check, so the main-hand contents do not gate
            // it; trySwingBeam receives true as its second argument.
            if (p.action == Action.SWING_BEAM) {
                // The Terrablade checks the rest itself.
                DarkTerrabladeItem.trySwingBeam(player, true);
                return;
            }
            // Remaining actions apply only to a held Veil Piercer.
            Item item = held.m_41720_();
            if (!(item instanceof VeilPiercerItem bow)) return;
            switch (p.action) {
                case TOGGLE_AMMO -> bow.toggleAmmo(player, held);
                default -> {}
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
