// Stand-in for Minecraft's CameraType: only what solnevo calls, not the real game.
package net.minecraft.client;

/** Where the camera sits relative to the player. */
public enum CameraType {
  FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

  public boolean m_90612_() {
    return this == FIRST_PERSON;
  }
}
