package com.solnevo.registry;

import com.solnevo.entity.boss.CorruptedGaiaEntity;
import com.solnevo.entity.boss.VoidVesselEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Entity-attribute wiring: registers the default attribute suppliers for the custom mob types,
 * without which they cannot be constructed.
 * <p>
 * Forge fires these events on the <em>mod</em> bus; the {@code @Mod.EventBusSubscriber} is
 * auto-discovered.
 * <p>
 * <b>Adding a new mob:</b> register its {@code EntityType} in {@link ModEntities}, then add a
 * {@code event.put(TYPE.get(), MobClass.createAttributes().m_22265_())} line here.
 */
@Mod.EventBusSubscriber(modid = "solnevo", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntityAttributes {

    private ModEntityAttributes() {
    }

    /**
     * Every custom mob type must be put here exactly once, after its EntityType exists.
     */
    @SubscribeEvent
    public static void onAttributes(final EntityAttributeCreationEvent event) {
        event.put(ModEntities.CORRUPTED_GAIA.get(), CorruptedGaiaEntity.createAttributes().m_22265_());
        event.put(ModEntities.VOID_VESSEL.get(), VoidVesselEntity.createAttributes().m_22265_());
        // Dark Pixie: base mob attributes with the max health set to 2.
        event.put(ModEntities.DARK_PIXIE.get(), Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 2.0).m_22265_());
    }

    /** Adds the dark pixie spawn chance attribute to a vanilla entity type. */
    @SubscribeEvent
    public static void onModify(final EntityAttributeModificationEvent event) {
        // This extends an existing vanilla type's defaults rather than creating new ones.
        // ModAttributes.DARK_PIXIE_SPAWN_CHANCE must already be registered when this event fires.
        event.add(EntityType.f_20532_, ModAttributes.DARK_PIXIE_SPAWN_CHANCE.get());
    }
}
