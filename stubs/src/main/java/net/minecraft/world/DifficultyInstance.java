// Stand-in for Minecraft's DifficultyInstance: only what solnevo calls, not the real game.
package net.minecraft.world;

/** The difficulty at one place and time. The stand-in uses the world difficulty as is. */
public class DifficultyInstance {
  private final Difficulty base;
  private final long levelTime;

  public DifficultyInstance(Difficulty base, long levelTime) {
    this.base = base;
    this.levelTime = levelTime;
  }

  public Difficulty m_19048_() {
    return base;
  }

  public float m_19056_() {
    return base.m_19028_();
  }

  public boolean m_19049_(float value) {
    return m_19056_() > value;
  }

  public long levelTime() {
    return levelTime;
  }
}
