// Stand-in for Minecraft's CameraType: only what solnevo calls, not the real game.
package net.minecraft.client;

/** Where the camera sits relative to the player. */
public enum CameraType {
  FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

  public boolean m_90612_() {
    return this == FIRST_PERSON;
  }

  public boolean m_90613_() {
    return this == THIRD_PERSON_FRONT;
  }

  public CameraType m_90614_() {
    return values()[(ordinal() + 1) % values().length];
  }
}
