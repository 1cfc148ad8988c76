// Stand-in for GeckoLib's GeckoLibCache: only what solnevo calls, not the real library.
package software.bernie.geckolib.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/** Baked models by model resource location (filled by whoever loads models; empty otherwise). */
public final class GeckoLibCache {
  private static final Map<ResourceLocation, BakedGeoModel> MODELS = new ConcurrentHashMap<>();

  public static Map<ResourceLocation, BakedGeoModel> getBakedModels() {
    return MODELS;
  }

  private GeckoLibCache() {
  }
}
