// Stand-in for Minecraft's AbstractTickableSoundInstance: only what solnevo calls, not the real game.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound ticked every client tick until it stops. */
public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {
  private boolean stopped;

  protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
    super(sound, source, random);
  }

  public boolean isStopped() {
    return stopped;
  }

  protected final void stop() {
    this.stopped = true;
    this.looping = false;
  }

  public abstract void tick();
}
