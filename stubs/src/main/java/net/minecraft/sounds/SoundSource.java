// Stand-in for Minecraft's SoundSource: only what solnevo calls, not the real game.
package net.minecraft.sounds;

/** The volume category of a sound. */
public enum SoundSource {
  /**
   * Lacks Minecraft's MUSIC, WEATHER and VOICE.
   */
  MASTER,
  RECORDS,
  BLOCKS,
  HOSTILE,
  NEUTRAL,
  PLAYERS,
  AMBIENT
}
