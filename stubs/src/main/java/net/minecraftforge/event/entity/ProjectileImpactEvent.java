// Stand-in for Forge's ProjectileImpactEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted when a projectile hits something; canceling skips the impact. */
@Cancelable
public class ProjectileImpactEvent extends EntityEvent {
  /**
   * Kept without getters here; Forge offers getRayTraceResult and getProjectile.
   */
  private final HitResult ray;
  private final Projectile projectile;

  public ProjectileImpactEvent(Projectile projectile, HitResult ray) {
    super(projectile);
    this.projectile = projectile;
    this.ray = ray;
  }

}
