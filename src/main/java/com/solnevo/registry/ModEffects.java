package com.solnevo.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * {@link MobEffect} registrations.
 */
public final class ModEffects {

    /** {@link DeferredRegister} for the mod's mob effects. */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.f_256929_, "solnevo");

    /**
     * <b>Veil-Touched</b> — {@code NEUTRAL} category; multiplies the two attributes below by
     * +50% and +25% respectively ({@code MULTIPLY_TOTAL}).
     */
    public static final RegistryObject<MobEffect> VEIL_TOUCHED = EFFECTS.register("veil_touched", () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x6A1FB5) {
    }
            .m_19472_(Attributes.f_22276_, "5e0c2a1c-5a54-4c0a-9a1e-9f3f2c9a1001", 0.5, AttributeModifier.Operation.MULTIPLY_TOTAL)
            .m_19472_(Attributes.f_22281_, "5e0c2a1c-5a54-4c0a-9a1e-9f3f2c9a1002", 0.25, AttributeModifier.Operation.MULTIPLY_TOTAL));

    /**
     * <b>Corruption</b> — periodic {@link ModDamageTypes#CORRUPTION} damage of 1.0 plus 1.0 per
     * amplifier level, on a cadence that tightens with the level ({@code 40 >> amplifier} ticks,
     * floored at 10 ticks).
     */
    public static final RegistryObject<MobEffect> CORRUPTION = EFFECTS.register("corruption", CorruptionEffect::new);

    /** The corruption DoT: periodic damage paced by amplifier. */
    public static final class CorruptionEffect extends MobEffect {

        CorruptionEffect() {
            super(MobEffectCategory.HARMFUL, 0x3B0A5E);
        }

        @Override
        public void m_6742_(final LivingEntity target, final int amplifier) {
            // A null attacker means corruption damage is never credited to any entity.
            final DamageSource src = ModDamageTypes.source(target.m_9236_(), ModDamageTypes.CORRUPTION, null);
            // Damage is 1.0 + amplifier: amplifier 0 deals 1.0 and amplifier 2 deals 3.0.
            target.m_6469_(src, 1.0F + amplifier);
        }

        /**
         * Amplifier 0 gives 40, 1 gives 20, 2 gives 10, and 3 computes 5 but is floored to 10.
         */
        @Override
        public boolean m_6584_(final int duration, final int amplifier) {
            // Tighter interval at higher amplifier: 40 ticks (2 s) baseline, halving per level, floored at 10 ticks.
            final int interval = Math.max(10, 40 >> amplifier);
            // This matches the remaining duration against the interval. With amplifier 1 (interval
            // 20) and 60 ticks left, it fires at 60, 40 and 20.
            return duration % interval == 0;
        }
    }

    private ModEffects() {
    }
}
