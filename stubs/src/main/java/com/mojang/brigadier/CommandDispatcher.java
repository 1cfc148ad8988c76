// Stand-in for Brigadier's CommandDispatcher: only what solnevo calls, not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the command tree and runs command lines: words are matched against the children of
 * the current node (literals before arguments), requirements are checked, and the last
 * node's command runs with the parsed arguments.
 */
public class CommandDispatcher<S> {
  private final RootCommandNode<S> root = new RootCommandNode<>();

  public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
    LiteralCommandNode<S> node = command.build();
    root.addChild(node);
    return node;
  }

  public RootCommandNode<S> getRoot() {
    return root;
  }

  public int execute(String input, S source) throws CommandSyntaxException {
    StringReader reader = new StringReader(input);
    Map<String, Object> args = new HashMap<>();
    CommandNode<S> node = root;
    while (reader.canRead()) {
      if (node != root) {
        if (reader.peek() != ' ') {
          throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
              input, reader.getCursor());
        }
        reader.skip();
      }
      CommandNode<S> next = null;
      CommandSyntaxException failure = null;
      // Here the first child that parses is taken, and later siblings are never retried if deeper
      // words then fail, while Brigadier keeps every possible parse and picks the best.
      for (boolean literals : new boolean[] {true, false}) {
        for (CommandNode<S> child : node.getChildren()) {
          if ((child instanceof LiteralCommandNode) != literals || !child.canUse(source)) {
            continue;
          }
          int start = reader.getCursor();
          try {
            Object value = child.parse(reader);
            if (reader.canRead() && reader.peek() != ' ') {
              throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                  input, reader.getCursor());
            }
            if (value != null) {
              args.put(child.getName(), value);
            }
            next = child;
            break;
          } catch (CommandSyntaxException e) {
            reader.setCursor(start);
            // A word that is not this literal is no error of its own; a bad argument value is.
            if (!literals) failure = e;
          }
        }
        if (next != null) {
          break;
        }
      }
      if (next == null) {
        throw failure != null ? failure
            : new CommandSyntaxException("Unknown or incomplete command", input, reader.getCursor());
      }
      node = next;
    }
    if (node.getCommand() == null) {
      throw new CommandSyntaxException("Unknown or incomplete command", input, reader.getCursor());
    }
    return node.getCommand().run(new CommandContext<>(source, input, args));
  }
}
