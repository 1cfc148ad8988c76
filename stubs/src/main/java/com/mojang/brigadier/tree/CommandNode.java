// Stand-in for Brigadier's CommandNode: only what solnevo calls, not the real library.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** A node of the command tree: literal word or argument, with children. */
public abstract class CommandNode<S> {
  private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
  private Command<S> command;
  private Predicate<S> requirement;

  protected CommandNode(Command<S> command, Predicate<S> requirement) {
    this.command = command;
    this.requirement = requirement == null ? s -> true : requirement;
  }

  public abstract String getName();

  /** Reads this node's word; returns the parsed value (for arguments) or null (for literals). */
  public abstract Object parse(StringReader reader) throws CommandSyntaxException;

  public Command<S> getCommand() {
    return command;
  }

  public boolean canUse(S source) {
    return requirement.test(source);
  }

  public Collection<CommandNode<S>> getChildren() {
    return children.values();
  }

  public CommandNode<S> getChild(String name) {
    return children.get(name);
  }

  /** Adds a child; a child with the same name is merged into. */
  public void addChild(CommandNode<S> node) {
    CommandNode<S> existing = children.get(node.getName());
    if (existing == null) {
      children.put(node.getName(), node);
      return;
    }
    if (node.command != null) {
      existing.command = node.command;
    }
    for (CommandNode<S> c : node.getChildren()) {
      existing.addChild(c);
    }
  }
}
