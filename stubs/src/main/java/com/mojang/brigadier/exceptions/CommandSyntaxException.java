// Stand-in for Brigadier's CommandSyntaxException: only what solnevo calls, not the real library.
package com.mojang.brigadier.exceptions;

/** A command could not be parsed or run. */
public class CommandSyntaxException extends Exception {
  private final String input;
  private final int cursor;

  public CommandSyntaxException(String message) {
    this(message, null, -1);
  }

  public CommandSyntaxException(String message, String input, int cursor) {
    super(message, null, false, false);
    this.input = input;
    this.cursor = cursor;
  }

  @Override
  public String getMessage() {
    // The whole input before the cursor is shown here, where Brigadier cuts it to the last ten
    // characters behind an ellipsis.
    return input == null || cursor < 0 ? super.getMessage() : super.getMessage() + " at position "
        + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
  }
}
