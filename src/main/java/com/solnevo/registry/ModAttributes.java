package com.solnevo.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Attributes owned by the mod rather than vanilla.
 */
public final class ModAttributes
{
    /**
     * Entries here join the attribute registry under solnevo. DARK_PIXIE_SPAWN_CHANCE
     * defaults to 0.0, and RangedAttribute clamps its values to 0..1.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(Registries.f_256728_, "solnevo");

    /** Chance, from 0 to 1, of a dark pixie spawning; synced to clients. */
    public static final RegistryObject<Attribute> DARK_PIXIE_SPAWN_CHANCE =
            ATTRIBUTES.register("dark_pixie_spawn_chance",
                    () -> new RangedAttribute("attribute.name.solnevo.dark_pixie_spawn_chance",
                            0.0, 0.0, 1.0).m_22084_(true));

    private ModAttributes() {}
}
