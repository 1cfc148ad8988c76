package com.solnevo.item.armor;

import com.solnevo.network.EventHorizonPacket;
import com.solnevo.network.ScreenFxPacket;
import com.solnevo.network.VocNetwork;
import com.solnevo.registry.ModSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * The Obscurancia set bonus: Event Horizon.
 *
 * <p>With all four Obscurancia pieces worn, each hit the wearer takes from a
 * living attacker has a chance to strike back: 33% of the damage is dealt to
 * the attacker, followed by an event-horizon visual (network packet) and
 * sound.
 *
 * <p>Damage of the type used for the reflection never procs, and hits without
 * a living source never proc.
 */
@Mod.EventBusSubscriber(modid = "solnevo")
public final class SingularityHandler {
    private SingularityHandler() {}

    /** Proc chance per hit taken. */
    public static final float CHANCE = 0.10F;

    /** Fraction of the struck damage redirected at the striker. */
    public static final float REFLECTED = 0.33F;

    /**
     * Same purple as the Dark Pixie burst.
     */
    private static final int PULSE = 0x9A3BFF;

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity wearer = event.getEntity();
        if (!(wearer.m_9236_() instanceof ServerLevel level)) return;
        // The reflection's own damage type is skipped, so two Obscurancia wearers cannot reflect
        // each other's reflections without end.
        if (event.getSource().m_276093_(DamageTypes.f_268440_)) return;
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        // Self damage and dead attackers never proc.
        if (attacker == wearer || !attacker.m_6084_()) return;
        if (!ArmorSets.fullSet(wearer, ArmorSets.Set.OBSCURANCIA)) return;
        // About one hit in ten procs.
        if (level.f_46441_.m_188501_() >= CHANCE) return;

        // Example: 10 damage reflects 3.3.
        float reflect = event.getAmount() * REFLECTED;
        if (reflect <= 0) return;

        // Effects play only when this damage call returns true.
        if (attacker.m_6469_(level.m_269111_().m_269374_(wearer), reflect)) {
            counterEffects(level, wearer, attacker);
        }
    }

    /** The event-horizon pulse: collapse packet + screen FX + audio cue. */
    private static void counterEffects(ServerLevel level, LivingEntity wearer, LivingEntity attacker) {
        // Goes to everyone tracking the wearer, and to the wearer if it is a player.
        VocNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> wearer),
                new EventHorizonPacket(wearer.m_19879_(), attacker.m_19879_()));
        if (attacker instanceof ServerPlayer struck) {
            // Only player attackers get the screen effect.
            VocNetwork.sendTo(struck, new ScreenFxPacket(0.5F, 10, PULSE));
        }

        // About chest height: 0.55 of the wearer's height.
        Vec3 core = wearer.m_20182_().m_82520_(0, wearer.m_20206_() * 0.55, 0);
        SoundSource source = wearer.m_5720_();
        level.m_6263_(null, core.f_82479_, core.f_82480_, core.f_82481_, ModSounds.SINGULARITY_BLOCK.get(),
                source, 1.0F, 0.75F + level.f_46441_.m_188501_() * 0.1F);
        level.m_6263_(null, core.f_82479_, core.f_82480_, core.f_82481_, ModSounds.SINGULARITY_CHIME.get(),
                source, 1.2F, 1.3F + level.f_46441_.m_188501_() * 0.15F);
    }
}
