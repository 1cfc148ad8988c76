package com.solnevo.item.armor;

import com.solnevo.entity.boss.DarkPixieEntity;
import com.solnevo.item.tool.DarkTerrabladeItem;
import com.solnevo.registry.ModAttributes;
import com.solnevo.registry.ModEntities;
import com.solnevo.vfx.VocParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dark Pixie procs.
 *
 * <p>When a player is hurt by another living entity, the hit rolls against
 * the player's Dark Pixie spawn chance attribute and may call a pixie onto
 * the attacker.
 *
 * <p>DarkTerrablade: each hit it lands has a fixed chance to call a pixie
 * onto the target.
 */
@Mod.EventBusSubscriber(modid = "solnevo")
public final class DarkPixieHandler {
    private DarkPixieHandler() {}

    /** Per-hit pixie chance from DarkTerrablade swings. */
    public static final double BLADE_SPAWN_CHANCE = 0.07D;

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        // Spawning and rolls happen only on the server. Client-side events stop here.
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        DamageSource source = event.getSource();

        LivingEntity victim = event.getEntity();
        // Self-inflicted hits never proc. The attribute check comes before its value is read on
        // the next line.
        if (victim instanceof Player player
                && source.m_7639_() instanceof LivingEntity attacker
                && attacker != player
                && player.m_21204_().m_22171_(ModAttributes.DARK_PIXIE_SPAWN_CHANCE.get())) {
            // Rolls against the attribute value, so 0.25 procs on about a quarter of qualifying
            // hits.
            if (level.f_46441_.m_188500_() < player.m_21133_(ModAttributes.DARK_PIXIE_SPAWN_CHANCE.get())) {
                spawn(level, player, attacker);
            }
        }
    }

    /**
     * Called from {@link DarkTerrabladeItem} when a player's swing lands;
     * rolls the forced spawn.
     */
    public static void trySpawnFromBlade(ServerLevel level, Player attacker, LivingEntity target) {
        // A missing or dead target gets no pixie, and neither does a self hit.
        if (target == null || !target.m_6084_() || target == attacker) return;
        // Ignores calls unless the attacker's stack checked here is a DarkTerrablade.
        if (!(attacker.m_21205_().m_41720_() instanceof DarkTerrabladeItem)) return;
        // About 7 in 100 landed swings spawn a pixie.
        if (level.f_46441_.m_188500_() >= BLADE_SPAWN_CHANCE) return;
        spawn(level, attacker, target);
    }

    /** Spawns a Dark Pixie above the summoner, on the side away from the target, locked on the target. */
    private static void spawn(ServerLevel level, LivingEntity summoner, LivingEntity target) {
        DarkPixieEntity pixie = new DarkPixieEntity(ModEntities.DARK_PIXIE.get(), level);
        Vec3 away = summoner.m_20182_().m_82546_(target.m_20182_());
        // When the two are closer than 0.2 blocks (0.04 squared), the offset has no usable
        // direction. The summoner's own vector, reversed, is used instead.
        if (away.m_165925_() < 0.04D) away = summoner.m_20154_().m_82490_(-1.0D);
        // Y is dropped before normalizing, so the 2.2-block offset below is purely horizontal.
        away = new Vec3(away.f_82479_, 0.0D, away.f_82481_).m_82541_();
        pixie.m_6034_(
                summoner.m_20185_() + away.f_82479_ * 2.2D,
                summoner.m_20186_() + 2.6D,
                summoner.m_20189_() + away.f_82481_ * 2.2D);
        pixie.setProps(target, summoner, 0, 1.0F);
        // Runs after the position is set above, so any origin it records is the spawn point.
        pixie.captureHoverOrigin();
        // Spawn setup runs before the pixie is added to the level.
        pixie.m_6518_(level, level.m_6436_(pixie.m_20183_()),
                MobSpawnType.EVENT, null, null);
        level.m_7967_(pixie);

        // Same purple as the Singularity pulse.
        VocParticles.sendBurst(level, pixie.m_20182_(),
                0x9A3BFF, 0.14F, 12, 0.25D, 0.05D);
    }
}
