// Stand-in for Brigadier's RootCommandNode: only what solnevo calls, not the real library.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

/** The root of the tree. */
public class RootCommandNode<S> extends CommandNode<S> {
  public RootCommandNode() {
    super(null, null);
  }

  @Override
  public String getName() {
    return "";
  }

  @Override
  public Object parse(StringReader reader) {
    return null;
  }
}
