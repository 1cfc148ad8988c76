// Stand-in for GeckoLib's GeoAnimatable: only what solnevo calls, not the real library.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

/** Something animated by GeckoLib: declares its controllers and owns an instance cache. */
public interface GeoAnimatable {
  void registerControllers(AnimatableManager.ControllerRegistrar controllers);

  AnimatableInstanceCache getAnimatableInstanceCache();
}
