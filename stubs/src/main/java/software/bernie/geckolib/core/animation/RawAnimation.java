// Stand-in for GeckoLib's RawAnimation: only what solnevo calls, not the real library.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/** A sequence of named animation stages, each played once or looped. */
public final class RawAnimation {
  /** One stage: an animation name and whether it loops. */
  public record Stage(String animationName, boolean loop) {
  }

  private final List<Stage> stages = new ArrayList<>();

  private RawAnimation() {
  }

  public static RawAnimation begin() {
    return new RawAnimation();
  }

  public RawAnimation thenPlay(String animationName) {
    stages.add(new Stage(animationName, false));
    return this;
  }

  public RawAnimation thenLoop(String animationName) {
    stages.add(new Stage(animationName, true));
    return this;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RawAnimation r && r.stages.equals(stages);
  }

  @Override
  public int hashCode() {
    return stages.hashCode();
  }
}
