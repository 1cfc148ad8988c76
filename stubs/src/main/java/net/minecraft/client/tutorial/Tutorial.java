// Stand-in for Minecraft's Tutorial: only what solnevo calls, not the real game.
package net.minecraft.client.tutorial;

/** The tutorial stage. */
public class Tutorial {
  private TutorialSteps step = TutorialSteps.MOVEMENT;

  public void m_120588_(TutorialSteps step) {
    this.step = step;
  }

  public TutorialSteps step() {
    return step;
  }
}
