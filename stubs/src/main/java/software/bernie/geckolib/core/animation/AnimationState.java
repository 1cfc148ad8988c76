// Stand-in for GeckoLib's AnimationState: only what solnevo calls, not the real library.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.core.object.PlayState;

/** What an animation handler sees for one frame: partial tick, movement, extra data. */
public class AnimationState<T extends GeoAnimatable> {
  private final T animatable;
  private final float partialTick;
  private final boolean isMoving;
  private final Map<DataTicket<?>, Object> data = new HashMap<>();
  protected AnimationController<T> controller;

  public AnimationState(T animatable, float partialTick, boolean isMoving) {
    this.animatable = animatable;
    this.partialTick = partialTick;
    this.isMoving = isMoving;
  }

  public float getPartialTick() {
    return partialTick;
  }

  public boolean isMoving() {
    return isMoving;
  }

  @SuppressWarnings("unchecked")
  public <D> D getData(DataTicket<D> ticket) {
    return (D) data.get(ticket);
  }

  public <D> void setData(DataTicket<D> ticket, D value) {
    data.put(ticket, value);
  }

  /** Sets the controller's animation and keeps playing. */
  public PlayState setAndContinue(RawAnimation animation) {
    // controller stays null unless a subclass sets it, so the animation is dropped; GeckoLib
    // attaches the controller before calling the handler.
    if (controller != null) {
      controller.setAnimation(animation);
    }
    return PlayState.CONTINUE;
  }
}
