// Stand-in for Forge's TickEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

/** Posted twice per tick (phase START, then END) by the server, players, levels and the client. */
public class TickEvent extends Event {
  public enum Phase { START, END }

  public enum Type { LEVEL, PLAYER, CLIENT, SERVER }

  public final Type type;
  public final LogicalSide side;
  public final Phase phase;

  public TickEvent(Type type, LogicalSide side, Phase phase) {
    this.type = type;
    this.side = side;
    this.phase = phase;
  }

  public static class ServerTickEvent extends TickEvent {
    private final MinecraftServer server;

    /**
     * The haveTime argument is dropped and the server gets no getter, whereas Forge's
     * ServerTickEvent offers haveTime() and getServer().
     */
    public ServerTickEvent(Phase phase, BooleanSupplier haveTime, MinecraftServer server) {
      super(Type.SERVER, LogicalSide.SERVER, phase);
      this.server = server;
    }

  }

  public static class ClientTickEvent extends TickEvent {
    public ClientTickEvent(Phase phase) {
      super(Type.CLIENT, LogicalSide.CLIENT, phase);
    }
  }

  /** The side follows the player's level (client level = CLIENT). */
  public static class PlayerTickEvent extends TickEvent {
    public final Player player;

    public PlayerTickEvent(Phase phase, Player player) {
      super(Type.PLAYER, player.m_9236_().f_46443_ ? LogicalSide.CLIENT : LogicalSide.SERVER, phase);
      this.player = player;
    }
  }

  public static class LevelTickEvent extends TickEvent {
    public final Level level;

    /**
     * The haveTime argument is dropped, unlike Forge's LevelTickEvent, which exposes haveTime().
     */
    public LevelTickEvent(LogicalSide side, Phase phase, Level level, BooleanSupplier haveTime) {
      super(Type.LEVEL, side, phase);
      this.level = level;
    }
  }
}
