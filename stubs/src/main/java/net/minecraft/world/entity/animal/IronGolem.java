// Stand-in for Minecraft's IronGolem: only what solnevo calls, not the real game.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** The village guardian (used by the mod's tests as a sturdy target). */
public class IronGolem extends PathfinderMob {
  public IronGolem(EntityType<? extends IronGolem> type, Level level) {
    super(type, level);
  }
}
