// Stand-in for Minecraft's IntegratedServer: only what solnevo calls, not the real game.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

/** The single-player server running inside the client. */
public class IntegratedServer extends MinecraftServer {
  public IntegratedServer(long seed) {
    super(seed);
  }
}
