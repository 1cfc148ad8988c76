// Stand-in for Botania's MiscellaneousModels: only what solnevo calls, not the real library.
package vazkii.botania.client.core.handler;

import net.minecraft.client.resources.model.BakedModel;

/** Extra baked models; none are baked without a renderer, so they read as null. */
public class MiscellaneousModels {
  public static final MiscellaneousModels INSTANCE = new MiscellaneousModels();

  public BakedModel terrasteelHelmWillModel;
}
