// Stand-in for Minecraft's HitResult: only what solnevo calls, not the real game.
package net.minecraft.world.phys;

/** Where a ray or projectile hit. */
public abstract class HitResult {
  protected final Vec3 location;

  protected HitResult(Vec3 location) {
    this.location = location;
  }

  public Vec3 m_82450_() {
    return location;
  }

  public abstract Type m_6662_();

  /** What was hit. */
  public enum Type {
    MISS,
    BLOCK,
    ENTITY
  }
}
