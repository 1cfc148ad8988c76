// Stand-in for Forge's LivingEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;

/** Base of events about a living entity. */
public class LivingEvent extends EntityEvent {
  private final LivingEntity living;

  public LivingEvent(LivingEntity entity) {
    super(entity);
    this.living = entity;
  }

  @Override
  public LivingEntity getEntity() {
    return living;
  }
}
