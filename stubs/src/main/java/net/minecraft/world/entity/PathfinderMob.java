// Stand-in for Minecraft's PathfinderMob: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that walks (pathfinding is not simulated). */
public abstract class PathfinderMob extends Mob {
  protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
    super(type, level);
  }
}
