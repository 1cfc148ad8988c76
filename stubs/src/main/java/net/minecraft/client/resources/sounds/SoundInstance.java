// Stand-in for Minecraft's SoundInstance: only what solnevo calls, not the real game.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** A playing (or queued) sound. */
public interface SoundInstance {
  ResourceLocation getLocation();

  /** A fresh random source for a sound. */
  static RandomSource createUnseededRandom() {
    return RandomSource.m_216327_();
  }
}
