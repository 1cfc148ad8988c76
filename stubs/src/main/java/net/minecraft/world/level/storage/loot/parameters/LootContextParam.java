// Stand-in for Minecraft's LootContextParam: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

/** A typed key for a value handed to loot rolls. */
public class LootContextParam<T> {
  private final ResourceLocation name;

  public LootContextParam(ResourceLocation name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "<parameter " + name + ">";
  }
}
