// Stand-in for Forge's ForgeHooks: only what solnevo calls, not the real library.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

/**
 * Results of the attribute events, filled by ModLoader: default attributes of mod entity types,
 * and attributes added to existing types (null value = the attribute's default value). The entity
 * host reads these when it builds a living entity's attribute map.
 */
public final class ForgeHooks {
  private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTES = new HashMap<>();
  private static final Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> ADDED = new HashMap<>();

  private ForgeHooks() {
  }

  public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
    // Returns the mutable map itself, so callers can fill it, while Forge's getAttributesView
    // gives a read-only view.
    return ATTRIBUTES;
  }

  public static Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> getAttributeAdditions() {
    return ADDED;
  }

  public static Map<Attribute, Double> getAttributeAdditions(EntityType<?> type) {
    Map<Attribute, Double> m = ADDED.get(type);
    return m == null ? Collections.emptyMap() : m;
  }
}
