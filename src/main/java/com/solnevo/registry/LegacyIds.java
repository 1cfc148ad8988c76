/*
 * When Forge reports saved solnevo item or sound ids that are no longer registered, this handler
 * remaps the old void_repeater item to VEIL_PIERCER. It remaps the repeater fire and empty sounds
 * to their piercer sounds and marks repeater_reload as ignored.
 */
package com.solnevo.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.MissingMappingsEvent;

/**
 * Remaps old registry ids: the Void Repeater item and its sounds now map to the
 * Veil Piercer; the reload sound is dropped.
 */
@Mod.EventBusSubscriber(modid = "solnevo")
public final class LegacyIds
{
    @SubscribeEvent
    public static void onMissingMappings(MissingMappingsEvent event)
    {
        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(Registries.f_256913_, "solnevo"))
        {
            // Only the path is compared, because getMappings already limits the mappings to the
            // solnevo namespace.
            if (mapping.getKey().m_135815_().equals("void_repeater"))
            {
                mapping.remap(ModItems.VEIL_PIERCER.get());
            }
        }
        for (MissingMappingsEvent.Mapping<SoundEvent> mapping : event.getMappings(Registries.f_256840_, "solnevo"))
        {
            switch (mapping.getKey().m_135815_())
            {
                case "repeater_fire" -> mapping.remap(ModSounds.PIERCER_FIRE.get());
                case "repeater_empty" -> mapping.remap(ModSounds.PIERCER_EMPTY.get());
                case "repeater_reload" -> mapping.ignore();
                // Any other missing sound id is left untouched.
                default -> {}
            }
        }
    }

    /**
     * Only the static handler is used, so the class is not instantiated.
     */
    private LegacyIds() {}
}
