// Stand-in for GeckoLib's GeoModel: only what solnevo calls, not the real library.
package software.bernie.geckolib.model;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;

/** Where an animatable's model, texture and animations live, plus per-frame custom posing. */
public abstract class GeoModel<T extends GeoAnimatable> {
  public abstract ResourceLocation getModelResource(T animatable);

  /** A bone of the last model used by this GeoModel, if loaded. */
  public Optional<GeoBone> getBone(String name) {
    return lastModel == null ? Optional.empty() : lastModel.getBone(name);
  }

  protected BakedGeoModel lastModel;

  /** Makes the baked model of the animatable current (so getBone can see it). */
  public void prepare(T animatable) {
    lastModel = GeckoLibCache.getBakedModels().get(getModelResource(animatable));
  }

  /** Per-frame posing hook, after animations. */
  public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
  }
}
