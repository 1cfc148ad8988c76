// Stand-in for Minecraft's CommandSourceStack: only what solnevo calls, not the real game.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Who runs a command: feedback target, position, level, permission level, entity. */
public class CommandSourceStack {
  private final CommandSource source;
  private final Vec3 position;
  private final ServerLevel level;
  private final int permissionLevel;
  private final String textName;
  private final Component displayName;
  private final MinecraftServer server;
  private final Entity entity;
  private final boolean silent;

  public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level,
      int permissionLevel, String textName, Component displayName, MinecraftServer server,
      Entity entity) {
    this(source, position, level, permissionLevel, textName, displayName, server, entity, false);
  }

  protected CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level,
      int permissionLevel, String textName, Component displayName, MinecraftServer server,
      Entity entity, boolean silent) {
    this.source = source;
    this.position = position;
    this.level = level;
    this.permissionLevel = permissionLevel;
    this.textName = textName;
    this.displayName = displayName;
    this.server = server;
    this.entity = entity;
    this.silent = silent;
  }

  public CommandSourceStack m_81325_(int level) {
    return new CommandSourceStack(source, position, this.level, level, textName, displayName,
        server, entity, silent);
  }

  public CommandSourceStack m_81324_() {
    return new CommandSourceStack(source, position, level, permissionLevel, textName, displayName,
        server, entity, true);
  }

  /** The entity running the command (null for the server console). */
  public Entity entity() {
    return entity;
  }

  public Vec3 position() {
    return position;
  }

  public ServerLevel level() {
    return level;
  }

  public MinecraftServer server() {
    return server;
  }

  public boolean m_6761_(int level) {
    return permissionLevel >= level;
  }

  public boolean hasPermission(int level) {
    return m_6761_(level);
  }

  public ServerPlayer m_81375_() throws CommandSyntaxException {
    Object e = entity;
    if (e instanceof ServerPlayer p) {
      return p;
    }
    throw new CommandSyntaxException("A player is required to run this command here");
  }

  public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
    return m_81375_();
  }

  public void m_288197_(Supplier<Component> message, boolean broadcast) {
    // The broadcast flag is ignored in this stub, while Minecraft, when it is true, also passes
    // the message on to other operators and the server log.
    if (!silent && source.m_6999_()) {
      source.m_213846_(message.get());
    }
  }

  public void sendSuccess(Supplier<Component> message, boolean broadcast) {
    m_288197_(message, broadcast);
  }

  public void m_81352_(Component message) {
    if (!silent && source.m_7028_()) {
      source.m_213846_(message);
    }
  }
}
