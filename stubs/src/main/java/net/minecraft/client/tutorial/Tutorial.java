// Stand-in for Minecraft's Tutorial: only what solnevo calls, not the real game.
package net.minecraft.client.tutorial;

/** The tutorial (there is none to show here). */
public class Tutorial {
  /** setStep */
  public void m_120588_(TutorialSteps step) {
  }
}
