// Stand-in for Minecraft's ModelLayerLocation: only what solnevo calls, not the real game.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Names one model layer: model id plus layer name. */
public record ModelLayerLocation(ResourceLocation model, String layer) {
  @Override
  public String toString() {
    return model + "#" + layer;
  }
}
