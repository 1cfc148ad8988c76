// Stand-in for Forge's ServerLifecycleHooks: only what solnevo calls, not the real library.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** Knows the running server. The server host sets it when it starts and clears it when it stops. */
public final class ServerLifecycleHooks {
  private static MinecraftServer currentServer;

  private ServerLifecycleHooks() {
  }

  public static MinecraftServer getCurrentServer() {
    return currentServer;
  }

  public static void setCurrentServer(MinecraftServer server) {
    currentServer = server;
  }
}
