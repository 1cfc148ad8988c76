// Stand-in for Minecraft's BakedModel: only what solnevo calls, not the real game.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/** A loaded model, known by its id. */
public interface BakedModel {
  /** The model's id. */
  ResourceLocation id();

  /** A model for an id. */
  static BakedModel of(ResourceLocation id) {
    return () -> id;
  }
}
