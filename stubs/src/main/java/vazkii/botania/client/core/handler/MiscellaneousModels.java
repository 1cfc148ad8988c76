// Stand-in for Botania's MiscellaneousModels: only what solnevo calls, not the real library.
package vazkii.botania.client.core.handler;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

/** Extra models Botania bakes at client start (placeholders: no model files are read). */
public class MiscellaneousModels {
  public static final MiscellaneousModels INSTANCE = new MiscellaneousModels();

  public BakedModel terrasteelHelmWillModel = BakedModel.of(new ResourceLocation("botania", "icon/terrasteel_helm_will"));
}
