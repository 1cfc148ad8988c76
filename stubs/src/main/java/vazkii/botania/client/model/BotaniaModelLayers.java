// Stand-in for Botania's BotaniaModelLayers: only what solnevo calls, not the real library.
package vazkii.botania.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;

/** Botania's entity model layers. */
public final class BotaniaModelLayers {
  public static final ModelLayerLocation PYLON_GAIA = make("pylon_gaia");
  public static final ModelLayerLocation TERRASTEEL_INNER_ARMOR = make("terrasteel_inner_armor");
  public static final ModelLayerLocation TERRASTEEL_OUTER_ARMOR = make("terrasteel_outer_armor");

  private static ModelLayerLocation make(String name) {
    return new ModelLayerLocation(new ResourceLocation("botania", name), "main");
  }

  private BotaniaModelLayers() {
  }
}
