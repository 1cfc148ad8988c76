// Stand-in for Minecraft's AttributeInstance: only what solnevo calls, not the real game.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * One attribute of one entity: a base value plus modifiers. The value is
 * (base + additions) * (1 + sum of multiply-base) * product of (1 + each multiply-total), clamped.
 */
public class AttributeInstance {
  private final Attribute attribute;
  private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
  private final Set<UUID> permanent = new java.util.HashSet<>();
  private final Consumer<AttributeInstance> onDirty;
  private double baseValue;
  private boolean dirty = true;
  private double cachedValue;

  public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
    this.attribute = attribute;
    this.onDirty = onDirty;
    this.baseValue = attribute.m_22082_();
  }

  public void m_22100_(double value) {
    if (value != baseValue) {
      baseValue = value;
      setDirty();
    }
  }

  private void setDirty() {
    dirty = true;
    onDirty.accept(this);
  }

  public Collection<AttributeModifier> m_22116_(AttributeModifier.Operation operation) {
    List<AttributeModifier> out = new ArrayList<>();
    for (AttributeModifier m : modifiers.values()) {
      if (m.m_22217_() == operation) out.add(m);
    }
    return out;
  }

  /** Adds a modifier that is not saved with the entity. Throws if the id is already present. */
  public void m_22118_(AttributeModifier modifier) {
    if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
      throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    setDirty();
  }

  public void m_22125_(AttributeModifier modifier) {
    m_22118_(modifier);
    permanent.add(modifier.m_22209_());
  }

  public void m_22130_(AttributeModifier modifier) {
    m_22120_(modifier.m_22209_());
  }

  public void m_22120_(UUID id) {
    // Dirty is set only when the id was present, for both removals; in the game, removing by
    // modifier (m_22130_) marks the instance dirty even when it held no such modifier.
    if (modifiers.remove(id) != null) {
      permanent.remove(id);
      setDirty();
    }
  }

  public double m_22135_() {
    if (dirty) {
      cachedValue = calculate();
      dirty = false;
    }
    return cachedValue;
  }

  private double calculate() {
    double base = baseValue;
    for (AttributeModifier m : m_22116_(AttributeModifier.Operation.ADDITION)) base += m.m_22218_();
    double value = base;
    for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_BASE)) value += base * m.m_22218_();
    for (AttributeModifier m : m_22116_(AttributeModifier.Operation.MULTIPLY_TOTAL)) value *= 1.0 + m.m_22218_();
    return attribute.m_6740_(value);
  }

  /** Copies base value and modifiers from another instance of the same attribute. */
  public void m_22102_(AttributeInstance other) {
    baseValue = other.baseValue;
    modifiers.clear();
    modifiers.putAll(other.modifiers);
    permanent.clear();
    permanent.addAll(other.permanent);
    setDirty();
  }
}
