// Stand-in for Brigadier's ArgumentType: only what solnevo calls, not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one argument value from command text. */
public interface ArgumentType<T> {
  T parse(StringReader reader) throws CommandSyntaxException;
}
