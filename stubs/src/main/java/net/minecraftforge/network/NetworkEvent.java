// Stand-in for Forge's NetworkEvent: only what solnevo calls, not the real library.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/** Network events; Context describes one received packet. */
public class NetworkEvent extends Event {
  /** The receiving side of one packet. enqueueWork runs the task at once (delivery is in-process). */
  public static class Context {
    /**
     * The direction and the handled flag are stored but cannot be read here, unlike Forge's
     * getDirection and getPacketHandled.
     */
    private final NetworkDirection direction;
    private final ServerPlayer sender;
    private boolean packetHandled;

    public Context(NetworkDirection direction, ServerPlayer sender) {
      this.direction = direction;
      this.sender = sender;
    }

    /** The player who sent a client-to-server packet; null on the client. */
    public ServerPlayer getSender() {
      return sender;
    }

    public CompletableFuture<Void> enqueueWork(Runnable task) {
      CompletableFuture<Void> f = new CompletableFuture<>();
      try {
        task.run();
        f.complete(null);
      } catch (RuntimeException | Error e) {
        f.completeExceptionally(e);
        throw e;
      }
      return f;
    }

    public void setPacketHandled(boolean handled) {
      packetHandled = handled;
    }

  }
}
