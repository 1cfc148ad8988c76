// Stand-in for Minecraft's AbstractSoundInstance: only what solnevo calls, not the real game.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound with a position, volume and loop flag (set by subclasses; nothing is heard here). */
public abstract class AbstractSoundInstance implements SoundInstance {
  protected final ResourceLocation location;
  protected float volume = 1f;
  protected double x;
  protected double y;
  protected double z;
  protected boolean looping;

  protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
    // Source and random are dropped here; Minecraft's instance keeps both, for category volume and
    // variant choice.
    this.location = sound.m_11660_();
  }

  @Override
  public ResourceLocation getLocation() {
    return location;
  }
}
