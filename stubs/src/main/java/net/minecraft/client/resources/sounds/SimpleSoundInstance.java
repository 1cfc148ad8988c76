// Stand-in for Minecraft's SimpleSoundInstance: only what solnevo calls, not the real game.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A one-shot sound. */
public class SimpleSoundInstance extends AbstractSoundInstance {
  public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, double x, double y,
      double z) {
    super(sound, source, SoundInstance.createUnseededRandom());
    this.volume = volume;
    this.pitch = pitch;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
    return new SimpleSoundInstance(sound, SoundSource.MASTER, 0.25f, pitch, 0, 0, 0);
  }
}
