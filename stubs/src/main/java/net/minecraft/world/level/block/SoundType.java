// Stand-in for Minecraft's SoundType: only what solnevo calls, not the real game.
package net.minecraft.world.level.block;

/** Sound set of a block (only volume and pitch are kept; no sound events are played). */
public class SoundType {
  public static final SoundType STONE = new SoundType("stone", 1.0F, 1.0F);
  public static final SoundType f_154654_ = new SoundType("amethyst", 1.0F, 1.0F);
  public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F);
  /** Wood-like set. */
  public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F);
  /** STONE-like set used by the mod's pools. */
  public static final SoundType f_56725_ = new SoundType("f_56725_", 1.0F, 1.0F);

  private final String name;
  private final float volume;
  private final float pitch;

  public SoundType(String name, float volume, float pitch) {
    this.name = name;
    this.volume = volume;
    this.pitch = pitch;
  }

  public float getVolume() {
    return volume;
  }

  public float getPitch() {
    return pitch;
  }

  @Override
  public String toString() {
    return name;
  }
}
