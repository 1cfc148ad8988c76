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

  public static SoundEvent createVariableRangeEvent(ResourceLocation id) {
    return m_262824_(id);
  }

  public static SoundEvent m_262856_(ResourceLocation id, float range) {
    return new SoundEvent(id, range, true);
  }

  public ResourceLocation m_11660_() {
    return location;
  }

  public ResourceLocation getLocation() {
    return m_11660_();
  }

  /** How far away it is heard at a volume. */
  public float m_215668_(float volume) {
    return fixedRange ? range : volume > 1f ? 16f * volume : 16f;
  }

  @Override
  public String toString() {
    return "SoundEvent[" + location + "]";
  }
}
