// Stand-in for Minecraft's ProjectileWeaponItem: only what solnevo calls, not the real game.
package net.minecraft.world.item;

/** Bows and the like: ranged weapons that shoot projectiles. */
public abstract class ProjectileWeaponItem extends Item {
  /**
   * Lacks the game's abstract projectile-predicate and range methods.
   */
  public ProjectileWeaponItem(Properties props) {
    super(props);
  }
}
