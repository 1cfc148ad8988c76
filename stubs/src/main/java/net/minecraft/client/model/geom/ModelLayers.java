// Stand-in for Minecraft's ModelLayers: only what solnevo calls, not the real game.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Vanilla model layer names. */
public class ModelLayers {
  public static final ModelLayerLocation f_171162_ = layer("player", "main");
  /** player inner armor */
  public static final ModelLayerLocation f_171164_ = layer("player", "inner_armor");
  /** player outer armor */
  public static final ModelLayerLocation f_171165_ = layer("player", "outer_armor");
  /** player slim */
  public static final ModelLayerLocation f_171166_ = layer("player_slim", "main");

  private ModelLayers() {
  }

  private static ModelLayerLocation layer(String model, String layer) {
    return new ModelLayerLocation(new ResourceLocation("minecraft", model), layer);
  }
}
