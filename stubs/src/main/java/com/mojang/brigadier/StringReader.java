// Stand-in for Brigadier's StringReader: only what solnevo calls, not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over command text. */
public class StringReader {
  private final String string;
  private int cursor;

  public StringReader(String string) {
    this.string = string;
  }

  public String getString() {
    return string;
  }

  public int getCursor() {
    return cursor;
  }

  public void setCursor(int c) {
    cursor = c;
  }

  public boolean canRead() {
    return cursor < string.length();
  }

  public char peek() {
    return string.charAt(cursor);
  }

  public void skip() {
    cursor++;
  }

  /** Text up to the next space. */
  public String readUnquotedString() {
    int start = cursor;
    // Every character up to a space is taken here, where Brigadier stops at the first character
    // that is not a digit, a letter, an underscore, a hyphen, a dot or a plus.
    while (canRead() && peek() != ' ') {
      skip();
    }
    return string.substring(start, cursor);
  }

  public int readInt() throws CommandSyntaxException {
    int start = cursor;
    String s = readUnquotedString();
    if (s.isEmpty()) {
      throw new CommandSyntaxException("Expected integer", string, start);
    }
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      cursor = start;
      throw new CommandSyntaxException("Invalid integer '" + s + "'", string, start);
    }
  }

  public float readFloat() throws CommandSyntaxException {
    int start = cursor;
    String s = readUnquotedString();
    try {
      return Float.parseFloat(s);
    } catch (NumberFormatException e) {
      cursor = start;
      throw new CommandSyntaxException("Invalid float '" + s + "'", string, start);
    }
  }

  public void expect(char c) throws CommandSyntaxException {
    if (!canRead() || peek() != c) {
      throw new CommandSyntaxException("Expected '" + c + "'", string, cursor);
    }
    skip();
  }
}
