// Stand-in for Minecraft's MobEffects: only what solnevo calls, not the real game.
package net.minecraft.world.effect;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** The vanilla effects the mod names; each registers itself under minecraft:<name>. */
public final class MobEffects {
  /**
   * Minecraft uses fixed UUID strings and other amounts for these modifiers (slowness is -0.15 per
   * level), not name-based UUIDs.
   */
  public static final MobEffect f_19597_ = register("slowness", plain(MobEffectCategory.HARMFUL)
      .m_19472_(Attributes.f_22279_, uuid("slowness"), -0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
  public static final MobEffect f_19598_ = register("haste", plain(MobEffectCategory.BENEFICIAL)
      .m_19472_(Attributes.f_22283_, uuid("haste"), 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
  public static final MobEffect f_19602_ = register("instant_damage", plain(MobEffectCategory.HARMFUL));
  public static final MobEffect f_19605_ = register("regeneration", new Periodic(MobEffectCategory.BENEFICIAL, 1));
  public static final MobEffect f_19606_ = register("resistance", plain(MobEffectCategory.BENEFICIAL));
  public static final MobEffect f_19607_ = register("fire_resistance", plain(MobEffectCategory.BENEFICIAL));
  public static final MobEffect f_19610_ = register("blindness", plain(MobEffectCategory.HARMFUL));
  public static final MobEffect f_19613_ = register("weakness", plain(MobEffectCategory.HARMFUL)
      .m_19472_(Attributes.f_22281_, uuid("weakness"), -2.0, AttributeModifier.Operation.ADDITION));
  public static final MobEffect f_19614_ = register("poison", new Periodic(MobEffectCategory.HARMFUL, -1));
  public static final MobEffect f_19615_ = register("wither", new Periodic(MobEffectCategory.HARMFUL, -1));
  public static final MobEffect f_216964_ = register("darkness", plain(MobEffectCategory.HARMFUL));

  private MobEffects() {
  }

  private static MobEffect plain(MobEffectCategory category) {
    // Every effect here gets one of two colours; each Minecraft effect has its own.
    return new MobEffect(category, category == MobEffectCategory.HARMFUL ? 0x404040 : 0xC0C0C0);
  }

  private static String uuid(String name) {
    return UUID.nameUUIDFromBytes(("effect." + name).getBytes(StandardCharsets.UTF_8)).toString();
  }

  private static MobEffect register(String id, MobEffect effect) {
    return Registry.register(BuiltInRegistries.MOB_EFFECT, new ResourceLocation(id), effect);
  }

  /** Heals (+1) or hurts (-1) by one point once a second, faster at higher amplifiers. */
  private static final class Periodic extends MobEffect {
    private final float step;

    Periodic(MobEffectCategory category, float step) {
      super(category, category == MobEffectCategory.HARMFUL ? 0x404040 : 0xC0C0C0);
      this.step = step;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
      if (step > 0) {
        entity.m_5634_(step);
      } else if (this == f_19615_) {
        entity.m_6469_(entity.m_269291_().wither(), -step);
      } else if (entity.m_21223_() > 1.0F) {
        entity.m_6469_(entity.m_269291_().m_269425_(), -step);
      }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
      // Every periodic effect here fires every 20 >> amplifier ticks, e.g. 10 at amplifier 1.
      // Minecraft uses 50 for regeneration, 25 for poison and 40 for wither before shifting.
      int every = Math.max(1, 20 >> amplifier);
      return duration % every == 0;
    }
  }
}
