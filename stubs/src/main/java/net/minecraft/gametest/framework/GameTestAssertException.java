// Stand-in for Minecraft's GameTestAssertException: only what solnevo calls, not the real game.
package net.minecraft.gametest.framework;

/** A failed game-test check. */
public class GameTestAssertException extends RuntimeException {
  public GameTestAssertException(String message) {
    super(message);
  }
}
