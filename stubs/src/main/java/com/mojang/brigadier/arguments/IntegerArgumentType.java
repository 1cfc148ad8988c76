// Stand-in for Brigadier's IntegerArgumentType: only what solnevo calls, not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** An integer argument within inclusive bounds. */
public final class IntegerArgumentType implements ArgumentType<Integer> {
  private final int minimum;
  private final int maximum;

  private IntegerArgumentType(int minimum, int maximum) {
    this.minimum = minimum;
    this.maximum = maximum;
  }

  public static IntegerArgumentType integer(int min) {
    return integer(min, Integer.MAX_VALUE);
  }

  public static IntegerArgumentType integer(int min, int max) {
    return new IntegerArgumentType(min, max);
  }

  public static int getInteger(CommandContext<?> context, String name) {
    return context.getArgument(name, int.class);
  }

  @Override
  public Integer parse(StringReader reader) throws CommandSyntaxException {
    int start = reader.getCursor();
    int v = reader.readInt();
    if (v < minimum) {
      reader.setCursor(start);
      // Builds the exception directly from message, input and cursor; real Brigadier creates it
      // through its built-in integerTooLow and integerTooHigh exception types.
      throw new CommandSyntaxException("Integer must not be less than " + minimum + ", found " + v,
          reader.getString(), start);
    }
    if (v > maximum) {
      reader.setCursor(start);
      throw new CommandSyntaxException("Integer must not be more than " + maximum + ", found " + v,
          reader.getString(), start);
    }
    return v;
  }
}
