// Stand-in for GeckoLib's PlayState: only what solnevo calls, not the real library.
package software.bernie.geckolib.core.object;

public enum PlayState {
  CONTINUE, STOP
}
