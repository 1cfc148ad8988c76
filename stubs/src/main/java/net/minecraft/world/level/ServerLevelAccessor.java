// Stand-in for Minecraft's ServerLevelAccessor: only what solnevo calls, not the real game.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** A level accessor on the server side. */
public interface ServerLevelAccessor extends LevelAccessor {
  ServerLevel m_6018_();

  /**
   * Adds only the entity itself. The real method also adds each of its passengers.
   */
  default void m_47205_(Entity entity) {
    m_6018_().m_7967_(entity);
  }
}
