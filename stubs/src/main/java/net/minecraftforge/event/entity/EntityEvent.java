// Stand-in for Forge's EntityEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

/** Base of events about one entity. */
public class EntityEvent extends Event {
  private final Entity entity;

  public EntityEvent(Entity entity) {
    this.entity = entity;
  }

  public Entity getEntity() {
    return entity;
  }
}
