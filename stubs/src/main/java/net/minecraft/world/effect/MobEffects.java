// Stand-in for Minecraft's MobEffects: only what solnevo calls, not the real game.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** The vanilla effects the mod uses; each registers itself under minecraft:<name>. */
public final class MobEffects {
  public static final MobEffect f_19596_ = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF)
      .m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2,
          AttributeModifier.Operation.MULTIPLY_TOTAL));
  public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0)
      .m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15,
          AttributeModifier.Operation.MULTIPLY_TOTAL));
  public static final MobEffect f_19598_ = register("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 0xD9C043)
      .m_19472_(Attributes.f_22283_, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1,
          AttributeModifier.Operation.MULTIPLY_TOTAL));
  public static final MobEffect f_19600_ = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFC700)
      .m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0,
          AttributeModifier.Operation.ADDITION));
  public static final MobEffect f_19601_ = register("instant_health", new Instant(MobEffectCategory.BENEFICIAL,
      0xF82423, true));
  public static final MobEffect f_19602_ = register("instant_damage", new Instant(MobEffectCategory.HARMFUL,
      0xA9656A, false));
  public static final MobEffect f_19605_ = register("regeneration", new Periodic(MobEffectCategory.BENEFICIAL,
      0xCD5CAB, 50, Periodic.Kind.REGEN));
  public static final MobEffect f_19606_ = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x9146F0));
  public static final MobEffect f_19607_ = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL,
      0xFF9900));
  public static final MobEffect f_19610_ = register("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23));
  public static final MobEffect f_19611_ = register("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL,
      0xC2FF66));
  public static final MobEffect f_19613_ = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48)
      .m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0,
          AttributeModifier.Operation.ADDITION));
  public static final MobEffect f_19614_ = register("poison", new Periodic(MobEffectCategory.HARMFUL, 0x87A363, 25,
      Periodic.Kind.POISON));
  public static final MobEffect f_19615_ = register("wither", new Periodic(MobEffectCategory.HARMFUL, 0x736156, 40,
      Periodic.Kind.WITHER));
  public static final MobEffect f_19616_ = register("health_boost", new MobEffect(MobEffectCategory.BENEFICIAL,
      0xF87D23).m_19472_(Attributes.f_22276_, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0,
          AttributeModifier.Operation.ADDITION));
  public static final MobEffect f_216964_ = register("darkness", new MobEffect(MobEffectCategory.HARMFUL, 0x292721));

  private MobEffects() {
  }

  private static MobEffect register(String id, MobEffect effect) {
    return Registry.register(BuiltInRegistries.MOB_EFFECT, new ResourceLocation(id), effect);
  }

  /** Instant health / instant damage. */
  private static final class Instant extends MobEffect {
    private final boolean heal;

    Instant(MobEffectCategory category, int color, boolean heal) {
      super(category, color);
      this.heal = heal;
    }

    @Override
    public boolean m_8093_() {
      return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
      if (heal) {
        entity.m_5634_(Math.max(4 << amplifier, 0));
      } else {
        entity.m_6469_(entity.m_269291_().m_269425_(), 6 << amplifier);
      }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
      return duration >= 1;
    }
  }

  /** Effects that act every (interval >> amplifier) ticks. */
  private static final class Periodic extends MobEffect {
    enum Kind { REGEN, POISON, WITHER }

    private final int interval;
    private final Kind kind;

    Periodic(MobEffectCategory category, int color, int interval, Kind kind) {
      super(category, color);
      this.interval = interval;
      this.kind = kind;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
      switch (kind) {
        case REGEN -> {
          if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        }
        case POISON -> {
          if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        }
        case WITHER -> entity.m_6469_(entity.m_269291_().wither(), 1.0F);
      }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
      int k = interval >> amplifier;
      return k <= 0 || duration % k == 0;
    }
  }
}
