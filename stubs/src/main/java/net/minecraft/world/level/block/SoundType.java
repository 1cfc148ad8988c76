// Stand-in for Minecraft's SoundType: only what solnevo calls, not the real game.
package net.minecraft.world.level.block;

/** Sound set of a block (only a name is kept; no sound events are played). */
public class SoundType {
  public static final SoundType STONE = new SoundType("stone");
  public static final SoundType f_154654_ = new SoundType("amethyst");
  public static final SoundType f_56743_ = new SoundType("metal");
  public static final SoundType f_56736_ = new SoundType("wood");
  public static final SoundType f_56725_ = new SoundType("glass");

  private final String name;

  public SoundType(String name) {
    this.name = name;
  }

  /**
   * Returns the kept name. The real SoundType keeps no name and has no such override.
   */
  @Override
  public String toString() {
    return name;
  }
}
