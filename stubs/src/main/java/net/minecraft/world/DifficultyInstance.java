// Stand-in for Minecraft's DifficultyInstance: only what solnevo calls, not the real game.
package net.minecraft.world;

/** The difficulty at one place and time. The stand-in uses the world difficulty as is. */
public class DifficultyInstance {
  private final Difficulty base;
  private final long levelTime;

  /**
   * Minecraft's also takes chunk inhabited time and moon brightness.
   */
  public DifficultyInstance(Difficulty base, long levelTime) {
    this.base = base;
    this.levelTime = levelTime;
  }
}
