// Stand-in for GeckoLib's AnimationController: only what solnevo calls, not the real library.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Picks the current animation of an animatable through its handler; triggered animations take
 * precedence until replaced.
 */
public class AnimationController<T extends GeoAnimatable> {
  /** Chooses the animation for a frame. */
  @FunctionalInterface
  public interface AnimationStateHandler<A extends GeoAnimatable> {
    PlayState handle(AnimationState<A> state);
  }

  private final T animatable;
  private final String name;
  private final AnimationStateHandler<T> handler;
  private final Map<String, RawAnimation> triggerable = new HashMap<>();
  private RawAnimation current;
  private RawAnimation triggered;

  /**
   * Here transitionTickTime is ignored and handler never runs; GeckoLib blends over those ticks
   * and calls the handler each frame.
   */
  public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
    this.animatable = animatable;
    this.name = name;
    this.handler = handler;
  }

  public String getName() {
    return name;
  }

  public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
    triggerable.put(animName, animation);
    return this;
  }

  public boolean tryTriggerAnimation(String animName) {
    RawAnimation anim = triggerable.get(animName);
    if (anim == null) {
      return false;
    }
    triggered = anim;
    current = anim;
    return true;
  }

  public void setAnimation(RawAnimation animation) {
    if (triggered == null) {
      current = animation;
    }
  }

}
