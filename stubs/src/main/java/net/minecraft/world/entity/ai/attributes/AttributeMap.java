// Stand-in for Minecraft's AttributeMap: only what solnevo calls, not the real game.
package net.minecraft.world.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The attribute instances of one living entity, created on demand from its type's supplier. */
public class AttributeMap {
  private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
  private final Set<AttributeInstance> dirty = new HashSet<>();
  private final AttributeSupplier supplier;

  public AttributeMap(AttributeSupplier supplier) {
    this.supplier = supplier;
  }

  private void onDirty(AttributeInstance inst) {
    // Every changed instance is collected here; the game's map keeps only those whose attribute
    // was made syncable (m_22084_ true), for sending to clients.
    dirty.add(inst);
  }

  public AttributeInstance m_22146_(Attribute attribute) {
    return attributes.computeIfAbsent(attribute, a -> supplier.m_22250_(this::onDirty, a));
  }

  public boolean m_22171_(Attribute attribute) {
    return attributes.get(attribute) != null || supplier.m_22258_(attribute);
  }

  public double m_22181_(Attribute attribute) {
    AttributeInstance inst = attributes.get(attribute);
    return inst != null ? inst.m_22135_() : supplier.m_22245_(attribute);
  }

  public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
    modifiers.asMap().forEach((attribute, mods) -> {
      AttributeInstance inst = attributes.get(attribute);
      if (inst != null) mods.forEach(inst::m_22130_);
    });
  }

  public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
    modifiers.forEach((attribute, mod) -> {
      AttributeInstance inst = m_22146_(attribute);
      if (inst != null) {
        inst.m_22130_(mod);
        inst.m_22118_(mod);
      }
    });
  }

}
