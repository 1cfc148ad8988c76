/*
 * Creates one SoundEvent handle per field through reg, which turns a single name into both the
 * register key and, by way of SolneVo.id, the event's location. Blank lines group the fields, but
 * every one is registered the same way.
 */
package com.solnevo.registry;

import com.solnevo.SolneVo;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Sound events, each registered as a variable-range event under the mod's namespace.
 */
public final class ModSounds {

    /**
     * Must stay above every reg field: static fields initialise top to bottom and reg reads
     * SOUNDS, so placed lower it would still be null when the first of them runs.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.f_256840_, "solnevo");

    /**
     * Each name may appear once; the register rejects a repeated name, so a new sound needs an id
     * unused by every field here.
     */
    public static final RegistryObject<SoundEvent> DARKANA_BURST_FIRE = reg("darkana_burst_fire");
    public static final RegistryObject<SoundEvent> UNLEASHED_BURST_FIRE = reg("unleashed_burst_fire");
    public static final RegistryObject<SoundEvent> UNLEASHED_HEAT_WARN = reg("unleashed_heat_warn");
    public static final RegistryObject<SoundEvent> UNLEASHED_OVERLOAD = reg("unleashed_overload");

    public static final RegistryObject<SoundEvent> POOL_FILL = reg("pool_fill");
    public static final RegistryObject<SoundEvent> DARKANA_POOL_DRAIN = reg("darkana_pool_drain");
    public static final RegistryObject<SoundEvent> ALTAR_START = reg("altar_start");
    public static final RegistryObject<SoundEvent> ALTAR_CRAFT = reg("altar_craft");
    public static final RegistryObject<SoundEvent> ALTAR_UPGRADE = reg("altar_upgrade");
    public static final RegistryObject<SoundEvent> CONVERGENCE_START = reg("convergence_start");
    public static final RegistryObject<SoundEvent> CONVERGENCE_CRAFT = reg("convergence_craft");

    /**
     * Field names are the ids in upper case throughout; keeping the two in step makes each handle
     * easy to find from the id it registers.
     */
    public static final RegistryObject<SoundEvent> RIFT_AMBIENT = reg("rift_ambient");
    public static final RegistryObject<SoundEvent> RIFT_OPEN = reg("rift_open");
    public static final RegistryObject<SoundEvent> LOTUS_CORRUPT = reg("lotus_corrupt");
    public static final RegistryObject<SoundEvent> ORCHID_DRAIN = reg("orchid_drain");
    public static final RegistryObject<SoundEvent> ENTROPY_BLOOM = reg("entropy_bloom");
    public static final RegistryObject<SoundEvent> VEILCLEAVER_SKILL = reg("veilcleaver_skill");
    public static final RegistryObject<SoundEvent> GLAIVE_CHARGE = reg("glaive_charge");
    public static final RegistryObject<SoundEvent> GLAIVE_SWEEP = reg("glaive_sweep");
    public static final RegistryObject<SoundEvent> PIERCER_DRAW = reg("piercer_draw");
    public static final RegistryObject<SoundEvent> PIERCER_FIRE = reg("piercer_fire");
    public static final RegistryObject<SoundEvent> PIERCER_EMPTY = reg("piercer_empty");
    public static final RegistryObject<SoundEvent> DARK_TERRABLADE = reg("dark_terrablade");
    public static final RegistryObject<SoundEvent> BOSS_SUMMON = reg("boss_summon");
    public static final RegistryObject<SoundEvent> BOSS_TELEGRAPH = reg("boss_telegraph");
    public static final RegistryObject<SoundEvent> BOSS_SLASH = reg("boss_slash");
    public static final RegistryObject<SoundEvent> BOSS_PROJECTILE = reg("boss_projectile");
    public static final RegistryObject<SoundEvent> BOSS_ERUPTION = reg("boss_eruption");
    public static final RegistryObject<SoundEvent> BOSS_PHASE = reg("boss_phase");
    public static final RegistryObject<SoundEvent> BOSS_SHIELD = reg("boss_shield");
    public static final RegistryObject<SoundEvent> BOSS_HURT = reg("boss_hurt");
    public static final RegistryObject<SoundEvent> BOSS_DEATH = reg("boss_death");
    public static final RegistryObject<SoundEvent> ANCHOR_ACTIVATE = reg("anchor_activate");
    public static final RegistryObject<SoundEvent> ANCHOR_WRONG = reg("anchor_wrong");

    /** misc */
    public static final RegistryObject<SoundEvent> OBSCURANCIA_TRIGGER = reg("obscurancia_trigger");
    /**
     * The misc group continues to the end of the list, built through reg with nothing but a name,
     * as every sound here is.
     */
    public static final RegistryObject<SoundEvent> SINGULARITY_BLOCK = reg("singularity_block");
    public static final RegistryObject<SoundEvent> SINGULARITY_CHIME = reg("singularity_chime");
    public static final RegistryObject<SoundEvent> EQUIP_DARK = reg("equip_dark");
    public static final RegistryObject<SoundEvent> VEIL_EYE_SCAN = reg("veil_eye_scan");

    /**
     * name is captured by the lambda, so the SoundEvent is created only when the register runs the
     * supplier, not when the field initialises.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        // The same name string feeds both the register key and this location, so the two never
        // drift apart.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(SolneVo.id(name)));
    }

    /**
     * Static holder only; the private constructor keeps it from being instantiated.
     */
    private ModSounds() {}
}
