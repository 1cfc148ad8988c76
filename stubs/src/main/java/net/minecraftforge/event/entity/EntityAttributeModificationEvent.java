// Stand-in for Forge's EntityAttributeModificationEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

/**
 * Mod-bus event: mods add attributes to existing entity types' defaults. Additions are kept per
 * type as attribute to base value; a null value means the attribute's own default.
 */
public class EntityAttributeModificationEvent extends Event {
  private final Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> additions;

  public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> additions) {
    this.additions = additions;
  }

  /**
   * Forge also has an overload with an explicit base value; this stub has only this one.
   */
  public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
    additions.computeIfAbsent(type, t -> new LinkedHashMap<>()).put(attribute, null);
  }
}
