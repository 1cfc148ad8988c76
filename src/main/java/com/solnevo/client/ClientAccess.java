package com.solnevo.client;

import com.solnevo.client.debug.AutoTest;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/** Small client-only helpers. Keeps {@code Screen}/{@code Minecraft} out of common classes. */
public final class ClientAccess {

    private ClientAccess() {
    }

    /** The local player, or {@code null} when not in a world. */
    @Nullable
    public static Player player() {
        // Null before joining a world and after leaving one.
        return Minecraft.getInstance().player;
    }

    /** Whether shift is held on the client, or forced on by the debug auto-test. */
    public static boolean shiftDown() {
        // The debug flag is checked first, so it counts as shift held even when the key is up.
        return AutoTest.forceShift || Screen.hasShiftDown();
    }
}
