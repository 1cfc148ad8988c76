// Stand-in for Minecraft's SoundEvent: only what solnevo calls, not the real game.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A named sound. */
public class SoundEvent {
  private final ResourceLocation location;
  private final float range;
  private final boolean fixedRange;

  protected SoundEvent(ResourceLocation location, float range, boolean fixedRange) {
    this.location = location;
    this.range = range;
    this.fixedRange = fixedRange;
  }

  /** A sound heard farther when played louder. */
  public static SoundEvent m_262824_(ResourceLocation id) {
    return new SoundEvent(id, 16f, false);
  }

  public ResourceLocation m_11660_() {
    return location;
  }

  @Override
  public String toString() {
    return "SoundEvent[" + location + "]";
  }
}
