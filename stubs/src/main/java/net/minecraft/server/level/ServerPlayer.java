// Stand-in for Minecraft's ServerPlayer: only what solnevo calls, not the real game.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/**
 * The server's copy of a player: game mode, advancements, teleports across levels, command
 * source. Chat and action-bar messages are kept on the player (see Player#receivedMessages).
 */
public class ServerPlayer extends Player implements CommandSource {
  public final MinecraftServer f_8924_;
  public final ServerPlayerGameMode f_8941_;
  private final PlayerAdvancements advancements;
  private GameType gameType = GameType.SURVIVAL;
  private boolean teleported;
  /** The connection to the client playing this player, if one is joined. */
  public net.minecraft.server.network.ServerGamePacketListenerImpl connection;

  public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
    super(level, net.minecraft.core.BlockPos.f_121853_, 0.0F, profile);
    this.f_8924_ = server;
    this.f_8941_ = new ServerPlayerGameMode(this);
    this.advancements = new PlayerAdvancements(this);
  }

  public ServerLevel m_284548_() {
    return (ServerLevel) m_9236_();
  }

  @Override
  public MinecraftServer m_20194_() {
    return f_8924_;
  }

  public PlayerAdvancements m_8960_() {
    return advancements;
  }

  // ---- game mode ----

  public GameType gameMode() {
    return gameType;
  }

  /** Switches game mode and the abilities that come with it; false if already in that mode. */
  public boolean m_143403_(GameType type) {
    // No Forge game-mode change event is posted here, while in Forge its listeners can change or
    // cancel the switch.
    if (type == gameType) return false;
    gameType = type;
    Abilities a = m_150110_();
    a.f_35937_ = type == GameType.CREATIVE;
    a.f_35934_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
    a.f_35936_ = a.f_35934_;
    a.f_35935_ = type == GameType.SPECTATOR || a.f_35935_ && a.f_35936_;
    a.f_35938_ = type == GameType.SURVIVAL || type == GameType.CREATIVE;
    m_6885_();
    return true;
  }

  @Override
  public boolean m_7500_() {
    return gameType == GameType.CREATIVE;
  }

  @Override
  public boolean m_5833_() {
    return gameType == GameType.SPECTATOR;
  }

  /** Sends changed abilities to the client (nothing to send in the stand-in). */
  public void m_6885_() {
  }

  /** Closes the open menu here and on the client playing this player, if one is joined. */
  @Override
  public void closeContainer() {
    super.closeContainer();
    if (connection != null) connection.sendContainerClose();
  }

  // ---- teleporting ----

  /** Moves the player, into another level if needed. */
  public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
    ServerLevel from = m_284548_();
    if (level != from) {
      from.untrackEntity(this);
      setLevel(level);
      m_7678_(x, y, z, yRot, xRot);
      level.m_8834_(this);
    } else {
      m_7678_(x, y, z, yRot, xRot);
    }
    teleported = true;
  }

  /** True once after a teleport, so the client is sent the new position. */
  public boolean takeTeleport() {
    boolean t = teleported;
    teleported = false;
    return t;
  }

  @Override
  public void m_6021_(double x, double y, double z) {
    m_8999_(m_284548_(), x, y, z, m_146908_(), m_146909_());
  }

  // ---- sleeping ----

  public boolean m_5803_() {
    // Never sleeping here, while the game reports true whenever the player has a sleeping
    // position.
    return false;
  }

  /**
   * Does nothing here, while the game wakes the player and clears the sleeping position.
   */
  public void m_5796_() {
  }

  // ---- commands & messages ----

  public CommandSourceStack m_20203_() {
    return new CommandSourceStack(this, m_20182_(), m_284548_(), f_8924_.m_6846_().opLevel(m_20148_()),
        m_36316_() == null ? "Player"
        : m_36316_().getName(), m_5446_(), f_8924_, this);
  }

  @Override
  public void m_213846_(Component message) {
    m_5661_(message, false);
  }

  /** Kept on the player and sent to its client, if one is joined. */
  @Override
  public void m_5661_(Component message, boolean actionBar) {
    super.m_5661_(message, actionBar);
    if (connection != null) connection.sendSystemMessage(message, actionBar);
  }

  @Override
  public boolean m_6999_() {
    // Command feedback, unless the sendCommandFeedback rule is off
    return m_284548_().m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46144_);
  }

  @Override
  public boolean m_7028_() {
    return true;
  }

}
