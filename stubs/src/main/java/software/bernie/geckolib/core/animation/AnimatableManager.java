// Stand-in for GeckoLib's AnimatableManager: only what solnevo calls, not the real library.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** The controllers of one animatable instance, collected through registerControllers. */
public class AnimatableManager<T extends GeoAnimatable> {
  private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

  public AnimatableManager(GeoAnimatable animatable) {
    animatable.registerControllers(new ControllerRegistrar(this));
  }

  /** Triggers a triggerable animation on the named controller (or on every controller if null). */
  public void tryTriggerAnimation(String controllerName, String animName) {
    for (AnimationController<T> c : controllers.values()) {
      if (controllerName == null || c.getName().equals(controllerName)) {
        c.tryTriggerAnimation(animName);
      }
    }
  }

  /** Collects controllers while registerControllers runs. */
  public static final class ControllerRegistrar {
    private final AnimatableManager<?> manager;

    ControllerRegistrar(AnimatableManager<?> manager) {
      this.manager = manager;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ControllerRegistrar add(AnimationController<?>... controllers) {
      for (AnimationController<?> c : controllers) {
        ((Map) manager.controllers).put(c.getName(), c);
      }
      return this;
    }
  }
}
