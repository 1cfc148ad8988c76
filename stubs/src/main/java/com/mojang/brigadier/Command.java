// Stand-in for Brigadier's Command: only what solnevo calls, not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** What a command does; returns a result number. */
@FunctionalInterface
public interface Command<S> {
  int run(CommandContext<S> context) throws CommandSyntaxException;
}
