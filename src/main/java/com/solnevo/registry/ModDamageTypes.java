package com.solnevo.registry;

import com.solnevo.SolneVo;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Custom {@link DamageType} keys. Damage types live in a datapack registry, so each key needs a
 * matching {@code data/solnevo/damage_type/<path>.json}.
 * <p>
 * Construct sources through {@link #source}, which looks the type up in the level's registries.
 */
public final class ModDamageTypes {

    /** Corruption damage. */
    public static final ResourceKey<DamageType> CORRUPTION = key("corruption");

    /** Blood drain damage. */
    public static final ResourceKey<DamageType> BLOOD_DRAIN = key("blood_drain");

    /** Veil attack damage. */
    public static final ResourceKey<DamageType> VEIL_ATTACK = key("veil_attack");

    /**
     * The key name must match the JSON file's path. For example, key("corruption") needs
     * data/solnevo/damage_type/corruption.json.
     */
    private static ResourceKey<DamageType> key(final String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, SolneVo.id(path));
    }

    /** Builds a source of one of this mod's damage types. */
    public static DamageSource source(final Level level, final ResourceKey<DamageType> type, @Nullable final Entity attacker) {
        // Nothing is cached: the type is looked up in this level's registries on every call. A
        // null attacker gives a source with no entity, as the corruption effect uses.
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type), attacker);
    }

    /** As {@link #source(Level, ResourceKey, Entity)}, with a distinct direct damager. */
    public static DamageSource source(final Level level, final ResourceKey<DamageType> type, @Nullable final Entity direct,
                                      @Nullable final Entity attacker) {
        // The argument order is direct, then attacker. Swapping them attributes the hit to the
        // wrong entity.
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type), direct, attacker);
    }

    private ModDamageTypes() {
    }
}
