// Stand-in for GeckoLib's AnimatableInstanceCache: only what solnevo calls, not the real library.
package software.bernie.geckolib.core.animatable.instance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

/** One AnimatableManager per instance id of an animatable; managers are built on first use. */
public class AnimatableInstanceCache {
  protected final GeoAnimatable animatable;
  private final Map<Long, AnimatableManager<?>> managers = new ConcurrentHashMap<>();

  public AnimatableInstanceCache(GeoAnimatable animatable) {
    this.animatable = animatable;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
    // Every id gets a fresh manager here; GeckoLib leaves this method abstract for subclasses.
    return (AnimatableManager<T>) managers.computeIfAbsent(uniqueId, id -> new AnimatableManager(animatable));
  }
}
