// Stand-in for Brigadier's LiteralCommandNode: only what solnevo calls, not the real library.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

/** A fixed word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
  private final String literal;

  public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
    super(command, requirement);
    this.literal = literal;
  }

  @Override
  public String getName() {
    return literal;
  }

  @Override
  public Object parse(StringReader reader) throws CommandSyntaxException {
    int start = reader.getCursor();
    // Matches the next unquoted word; real Brigadier compares the literal's characters directly
    // and reports an "Expected literal" error instead.
    String word = reader.readUnquotedString();
    if (!word.equals(literal)) {
      reader.setCursor(start);
      throw new CommandSyntaxException("Incorrect argument for command", reader.getString(), start);
    }
    return null;
  }
}
