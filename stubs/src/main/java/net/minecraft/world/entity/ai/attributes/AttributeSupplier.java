// Stand-in for Minecraft's AttributeSupplier: only what solnevo calls, not the real game.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/** The default attributes (and base values) an entity type starts with. */
public class AttributeSupplier {
  private final Map<Attribute, AttributeInstance> instances;

  public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
    this.instances = Map.copyOf(instances);
  }

  private AttributeInstance getAttributeInstance(Attribute attribute) {
    AttributeInstance inst = instances.get(attribute);
    // The message names the attribute by toString, here its description id; the game names its
    // registry key instead.
    if (inst == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
    return inst;
  }

  public double m_22245_(Attribute attribute) {
    return getAttributeInstance(attribute).m_22135_();
  }

  /** A fresh instance for an entity, or null when this supplier lacks the attribute. */
  public AttributeInstance m_22250_(Consumer<AttributeInstance> onDirty, Attribute attribute) {
    AttributeInstance def = instances.get(attribute);
    if (def == null) return null;
    AttributeInstance inst = new AttributeInstance(attribute, onDirty);
    inst.m_22102_(def);
    return inst;
  }

  public boolean m_22258_(Attribute attribute) {
    return instances.containsKey(attribute);
  }

  public static Builder m_22244_() {
    return new Builder();
  }

  public static class Builder {
    private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
    private boolean instanceFrozen;

    public Builder() {
    }

    /** Starts from an existing supplier (Forge uses this to extend defaults). */
    public Builder(AttributeSupplier from) {
      builder.putAll(from.instances);
    }

    private AttributeInstance create(Attribute attribute) {
      AttributeInstance inst = new AttributeInstance(attribute, i -> {
        if (instanceFrozen) throw new UnsupportedOperationException("Tried to change value for default attribute instance");
      });
      builder.put(attribute, inst);
      return inst;
    }

    public Builder m_22266_(Attribute attribute) {
      create(attribute);
      return this;
    }

    public Builder m_22268_(Attribute attribute, double value) {
      create(attribute).m_22100_(value);
      return this;
    }

    public AttributeSupplier m_22265_() {
      instanceFrozen = true;
      return new AttributeSupplier(builder);
    }
  }
}
