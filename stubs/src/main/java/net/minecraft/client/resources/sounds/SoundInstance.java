// Stand-in for Minecraft's SoundInstance: only what solnevo calls, not the real game.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A playing (or queued) sound. */
public interface SoundInstance {
  ResourceLocation getLocation();

  SoundSource getSource();

  boolean isLooping();

  float getVolume();

  float getPitch();

  double getX();

  double getY();

  double getZ();

  /** A fresh random source for a sound. */
  static RandomSource createUnseededRandom() {
    return RandomSource.m_216327_();
  }
}
