// Stand-in for Minecraft's SimpleSoundInstance: only what solnevo calls, not the real game.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A one-off sound. */
public class SimpleSoundInstance extends AbstractSoundInstance {
  private SimpleSoundInstance(SoundEvent sound) {
    super(sound, SoundSource.MASTER, SoundInstance.createUnseededRandom());
  }

  /** forUI: a user-interface sound at the given pitch (the pitch makes no difference here). */
  public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
    // Minecraft's forUI keeps this pitch on the sound, with a volume of 0.25; this stub builds the
    // sound without either.
    return new SimpleSoundInstance(sound);
  }
}
