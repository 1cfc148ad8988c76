// Stand-in for Brigadier's StringArgumentType: only what solnevo calls, not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The rest of the line. */
public final class StringArgumentType implements ArgumentType<String> {
  private StringArgumentType() {
  }

  public static StringArgumentType greedyString() {
    return new StringArgumentType();
  }

  public static String getString(CommandContext<?> context, String name) {
    return context.getArgument(name, String.class);
  }

  @Override
  public String parse(StringReader reader) throws CommandSyntaxException {
    int start = reader.getCursor();
    String rest = reader.getString().substring(start);
    reader.setCursor(reader.getString().length());
    // Empty remaining text fails here, while Brigadier's greedy string returns it as an empty
    // string.
    if (rest.isEmpty()) throw new CommandSyntaxException("Expected text", reader.getString(), start);
    return rest;
  }
}
