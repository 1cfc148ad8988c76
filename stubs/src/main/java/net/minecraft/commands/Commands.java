// Stand-in for Minecraft's Commands: only what solnevo calls, not the real game.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

/** The server's command dispatcher plus the builder shortcuts. */
public class Commands {
  private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

  /** A dispatcher holding the vanilla commands; mods add theirs through RegisterCommandsEvent. */
  public Commands() {
    net.minecraft.server.commands.VanillaCommands.register(dispatcher);
  }

  public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
    return LiteralArgumentBuilder.literal(name);
  }

  public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name,
      ArgumentType<T> type) {
    return RequiredArgumentBuilder.argument(name, type);
  }

  public CommandDispatcher<CommandSourceStack> m_82094_() {
    return dispatcher;
  }

  public CommandDispatcher<CommandSourceStack> getDispatcher() {
    return m_82094_();
  }

  /** Runs a command line (a leading "/" is dropped); errors go to the source as failures. */
  public int m_230957_(CommandSourceStack source, String command) {
    String line = command.startsWith("/") ? command.substring(1) : command;
    try {
      return dispatcher.execute(line, source);
    } catch (CommandSyntaxException e) {
      source.m_81352_(Component.m_237113_(e.getMessage()));
      return 0;
    } catch (RuntimeException e) {
      source.m_81352_(Component.m_237113_("Command failed: " + e));
      return 0;
    }
  }
}
