// Stand-in for Minecraft's MobEffect: only what solnevo calls, not the real game.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** A status effect type. Subclasses override applyEffectTick / isDurationEffectTick. */
public class MobEffect {
  private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
  private final MobEffectCategory category;
  private String descriptionId;

  protected MobEffect(MobEffectCategory category, int color) {
    // The colour argument is dropped here, while Minecraft keeps it and returns it for the
    // effect's particle and potion colour.
    this.category = category;
  }

  /** Called on ticks where {@link #m_6584_} is true. */
  public void m_6742_(LivingEntity entity, int amplifier) {
  }

  public boolean m_6584_(int duration, int amplifier) {
    return false;
  }

  public MobEffectCategory m_19483_() {
    return category;
  }

  public String m_19481_() {
    if (descriptionId == null) {
      ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this);
      // An unregistered effect gets "effect.unregistered" here; Minecraft's description id helper
      // yields "effect.unregistered_sadface".
      descriptionId = id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }
    return descriptionId;
  }

  public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
    attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect",
        amount, operation));
    return this;
  }

  public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
    for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
      AttributeInstance inst = attributes.m_22146_(e.getKey());
      if (inst != null) inst.m_22130_(e.getValue());
    }
  }

  public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
    for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
      AttributeInstance inst = attributes.m_22146_(e.getKey());
      if (inst != null) {
        AttributeModifier m = e.getValue();
        inst.m_22130_(m);
        inst.m_22125_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier,
            m_7048_(amplifier, m), m.m_22217_()));
      }
    }
  }

  /** The modifier amount at an amplifier: scales linearly with level. */
  public double m_7048_(int amplifier, AttributeModifier modifier) {
    return modifier.m_22218_() * (amplifier + 1);
  }
}
