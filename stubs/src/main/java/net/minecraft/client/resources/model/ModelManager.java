// Stand-in for Minecraft's ModelManager: only what solnevo calls, not the real game.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

/** Models by id. Extra models registered at load are baked; unknown ids give the missing model. */
public class ModelManager {
  public static final ResourceLocation MISSING = new ResourceLocation("minecraft", "builtin/missing");
  private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
  private final BakedModel missing = BakedModel.of(MISSING);

  /** Bakes the extra models (called by the client loader after ModelEvent.RegisterAdditional). */
  public void bakeAdditional(Set<ResourceLocation> ids) {
    for (ResourceLocation id : ids) {
      models.put(id, BakedModel.of(id));
    }
  }

  /** Forge's getModel(id). */
  public BakedModel getModel(ResourceLocation id) {
    return models.getOrDefault(id, missing);
  }

  /** The model for a block state: one per block, named namespace:block/path. */
  public BakedModel blockModel(BlockState state) {
    ResourceLocation block = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
    if (block == null) {
      return missing;
    }
    // Any registered block gets a model on first request; Minecraft's come from baked blockstate
    // variants and fall back to the missing model.
    return models.computeIfAbsent(new ResourceLocation(block.m_135827_(), "block/" + block.m_135815_()),
        BakedModel::of);
  }
}
