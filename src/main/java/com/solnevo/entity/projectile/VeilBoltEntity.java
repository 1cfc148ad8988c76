/*
 * Mana bolt built by fromPlayer, fromBoss or seekerFromBoss, whose synced KIND and SIZE set its
 * look on both sides; a SIZE over 0.3 also selects the boss trail and impact burst. Each update,
 * the side where f_46443_ is false removes the bolt once f_19797_ passes maxLife, and seekers
 * impact first. That side also steers seekers toward their target. A found hit goes to m_6532_
 * unless Forge's impact event cancels it; the bolt then moves by its velocity and draws its trail
 * where f_46443_ is set. Entity hits record the target's UUID so it is never struck twice, deal
 * damage and effects, call impact() and spend a pierce charge. impact() either sends a burst from
 * the server or broadcasts event 3, which m_7822_ turns into a puff.
 */
package com.solnevo.entity.projectile;

import com.solnevo.client.ClientAccess;
import com.solnevo.mana.ManaKind;
import com.solnevo.registry.ModDamageTypes;
import com.solnevo.registry.ModEffects;
import com.solnevo.registry.ModEntities;
import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * The Veil projectile: a mana bolt fired by players or bosses that leaves a particle trail,
 * can pierce, and bursts into a puff on impact.
 */
public class VeilBoltEntity extends Projectile {

    /**
     * Mana kind stored as an ordinal and read back through ManaKind.byOrdinal; it defaults to
     * MANA.
     */
    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.m_135353_(VeilBoltEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Visual size, which also decides boss status: isBossBolt() is size() > 0.3, so 0.45 and 0.35
     * count, while 0.18, 0.28 and the 0.2 default do not.
     */
    private static final EntityDataAccessor<Float> SIZE =
            SynchedEntityData.m_135353_(VeilBoltEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Default for maxLife; only seekerFromBoss sets another value.
     */
    private static final int LIFETIME = 80;

    private float damage = 6;
    /**
     * Extra entity hits allowed, tested as pierce-- <= 0: 0 removes the bolt on its first hit, 2
     * lets it pass two targets and stop on the third.
     */
    private int pierce;
    /**
     * Knockback for player bolts is 0.65 plus 0.6 per level of this.
     */
    private int punch;
    private boolean flame;
    /**
     * Set by fromBoss, unlike the size test in isBossBolt(); it turns off knockback, lengthens
     * Corruption to 100 ticks and, with an owner, refuses targets for which m_7307_ against the
     * owner is true.
     */
    private boolean bossBolt;
    /** Entity id a seeker bolt steers toward; -1 for none. */
    private int seekTarget = -1;
    /** Ticks before the bolt expires. */
    private int maxLife = LIFETIME;
    /**
     * UUIDs already struck, refused by m_5603_ so a piercing bolt passes through them afterwards.
     */
    private final Set<UUID> hit = new HashSet<>();

    public VeilBoltEntity(EntityType<? extends VeilBoltEntity> type, Level level) {
        super(type, level);
    }

    /** Create a player bolt at the shooter's eye height; its velocity is not set here. */
    public static VeilBoltEntity fromPlayer(Level level, LivingEntity shooter, ManaKind kind,
                                            float damage, boolean empowered) {
        VeilBoltEntity bolt = new VeilBoltEntity(ModEntities.VEIL_BOLT.get(), level);
        bolt.m_5602_(shooter);
        bolt.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.15, shooter.m_20189_());
        bolt.f_19804_.m_135381_(KIND, kind.ordinal());
        // MANA bolts get 0.18 and other kinds 0.28, both below the 0.3 boss threshold.
        bolt.f_19804_.m_135381_(SIZE, kind == ManaKind.MANA ? 0.18f : 0.28f);
        bolt.damage = damage;
        // Only DARKANA pierces: one extra hit, or two when empowered.
        bolt.pierce = kind == ManaKind.DARKANA ? 1 + (empowered ? 1 : 0) : 0;
        return bolt;
    }

    /** Punch and Flame levels applied when the bolt hits. */
    public void enchant(int punch, boolean flame) {
        this.punch = punch;
        this.flame = flame;
    }

    /** Create a boss bolt with the given start position and velocity. */
    public static VeilBoltEntity fromBoss(Level level, LivingEntity boss, Vec3 from,
                                          Vec3 velocity, float damage) {
        VeilBoltEntity bolt = new VeilBoltEntity(ModEntities.VEIL_BOLT.get(), level);
        bolt.m_5602_(boss);
        bolt.m_146884_(from);
        bolt.m_20256_(velocity);
        bolt.f_19804_.m_135381_(KIND, ManaKind.DARKANA.ordinal());
        bolt.f_19804_.m_135381_(SIZE, 0.45f);
        bolt.damage = damage;
        bolt.bossBolt = true;
        return bolt;
    }

    /** Seeker variant: steers toward the given target for up to {@code life} ticks. */
    public static VeilBoltEntity seekerFromBoss(Level level, LivingEntity boss, Vec3 from,
                                                Entity target, float damage, int life) {
        // The start velocity points from the start toward target.m_146892_(), scaled by 0.45.
        Vec3 v = target.m_146892_().m_82546_(from).m_82541_().m_82490_(0.45);
        VeilBoltEntity bolt = fromBoss(level, boss, from, v, damage);
        // 0.35 replaces fromBoss's 0.45 but still counts as boss size.
        bolt.f_19804_.m_135381_(SIZE, 0.35f);
        // The numeric entity id is looked up again in the level each update.
        bolt.seekTarget = target.m_19879_();
        bolt.maxLife = life;
        return bolt;
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(KIND, ManaKind.MANA.ordinal());
        f_19804_.m_135372_(SIZE, 0.2f);
    }

    public ManaKind kind() {
        return ManaKind.byOrdinal(f_19804_.m_135370_(KIND));
    }

    public float size() {
        return f_19804_.m_135370_(SIZE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // This runs before steering and hit checks; a seeker past maxLife impacts where it is, and
        // any other bolt is just removed.
        if (!m_9236_().f_46443_ && f_19797_ > maxLife) {
            // a seeker expiring mid-flight detonates instead of fizzling
            if (seekTarget >= 0) impact(m_20182_());
            m_146870_();
            return;
        }
        // Steering needs the id to resolve to a living entity whose m_6084_ is true; otherwise the
        // bolt keeps its velocity.
        if (!m_9236_().f_46443_ && seekTarget >= 0 && m_9236_().m_6815_(seekTarget) instanceof LivingEntity prey
                && prey.m_6084_()) {
            // seeker: bank toward the target with a limited turn rate
            Vec3 want = prey.m_20182_().m_82520_(0, prey.m_20206_() * 0.6, 0)
                    .m_82546_(m_20182_()).m_82541_().m_82490_(0.5);
            m_20256_(m_20184_().m_165921_(want, 0.35));
            f_19864_ = true;
        }
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        // If Forge's impact event cancels the hit, nothing is applied and the bolt flies on.
        if (hit.m_6662_() != HitResult.Type.MISS
                && !ForgeEventFactory.onProjectileImpact(this, hit)) {
            m_6532_(hit);
        }
        // A hit may have removed the bolt; returning then stops any further movement or trail.
        if (m_213877_()) {
            return;
        }
        Vec3 motion = m_20184_();
        Vec3 next = m_20182_().m_82549_(motion);
        if (m_9236_().f_46443_) {
            trail(m_20182_(), next);
        }
        // Moving after the hit check makes the next update test the path from the new spot.
        m_146884_(next);
        m_37283_();
    }

    public boolean isBossBolt() {
        return size() > 0.3f;
    }

    private void trail(Vec3 from, Vec3 to) {
        if (isBossBolt()) {
            int color = kind() == ManaKind.MANA ? 0x2FD8FF : 0x9A3BFF;
            // Glow particles are spaced evenly between the old and new positions, round(3 ×
            // density) of them but at least 1; density 0.5 gives 2.
            int steps = Math.max(1, Math.round(3 * VocParticles.density()));
            for (int i = 0; i < steps; i++) {
                Vec3 p = from.m_165921_(to, i / (double) steps);
                m_9236_().m_7106_(GlowParticleOptions.glow(
                                color, size() * 0.8f, 8), p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, 0);
            }
            // One dark mote at the start point follows the glow particles.
            m_9236_().m_7106_(GlowParticleOptions.mote(
                            0x14051F, size(), 16, -0.002f), from.f_82479_, from.f_82480_, from.f_82481_, 0, 0, 0);
            return;
        }
        // in first person, skip the first ticks so the shooter doesn't see the bolt leave their own hand
        if (m_19749_() == ClientAccess.player()
                && Minecraft.m_91087_().f_91066_.m_92176_().m_90612_() && f_19797_ < 2) {
            return;
        }
        // Botania-style trail tinted to the bolt's kind
        VocParticles.botaniaTrail(this, from, to,
                VocParticles.burstColor(kind()), 0.9f);
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // The owner check applies only to boss bolts with an owner, so player bolts may strike
        // anything the base filter and the hit set allow.
        return super.m_5603_(target)
                && !hit.contains(target.m_20148_())
                && (!bossBolt || m_19749_() == null || !target.m_7307_(m_19749_()));
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (m_9236_().f_46443_) {
            return;
        }
        Entity target = result.m_82443_();
        // Recorded before damage, so a target the damage fails on is still never tried again.
        hit.add(target.m_20148_());
        Entity owner = m_19749_();
        // Flame: set the target on fire (endermen excluded)
        if (flame && target.m_6095_() != EntityType.f_20566_) {
            target.m_20254_(5);
        }
        // hurt holds the result of m_6469_; knockback and Corruption follow only when it is true.
        boolean hurt = target.m_6469_(ModDamageTypes.source(m_9236_(), ModDamageTypes.VEIL_ATTACK, this, owner), damage);
        if (hurt && !bossBolt && target instanceof LivingEntity targetMob) {
            // knock the target back along the bolt's flight, stronger with Punch
            Vec3 push = m_20184_();
            if (push.m_82556_() > 1.0e-4) {
                Vec3 dir = push.m_82541_();
                // Punch 2 gives 0.65 + 1.2 = 1.85, pushed along the normalised flight direction
                // with both components negated.
                targetMob.m_147240_(0.65 + 0.6 * punch, -dir.f_82479_, -dir.f_82481_);
            }
        }
        if (hurt && kind() == ManaKind.DARKANA && target instanceof LivingEntity living) {
            // Corruption at amplifier 0 for 100 ticks from boss bolts, 60 otherwise.
            living.m_7292_(new MobEffectInstance(ModEffects.CORRUPTION.get(), bossBolt ? 100 : 60, 0));
        }
        // The burst plays on every entity hit, including ones the bolt pierces through.
        impact(result.m_82450_());
        // Post-decrement: the current value is tested, then lowered, so each pierce charge is
        // spent by one hit.
        if (pierce-- <= 0) {
            m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        if (m_9236_().f_46443_) {
            return;
        }
        // Blocks remove the bolt whatever pierce remains.
        impact(result.m_82450_());
        m_146870_();
    }

    /** The impact burst, tinted to the bolt's mana kind. */
    private void impact(Vec3 at) {
        // Outside a ServerLevel nothing is sent; the entity and block handlers already return
        // early where f_46443_ is set.
        if (!(m_9236_() instanceof ServerLevel server)) {
            return;
        }
        if (isBossBolt()) {
            // boss bolts send their burst straight from the server
            VocParticles.sendBurst(server, at,
                    kind() == ManaKind.MANA ? 0x2FD8FF : 0x9A3BFF, size() * 0.8f, 8, 0.15, 0.05);
            return;
        }
        // move to the impact point so the client puff plays there
        m_146884_(at);
        server.m_7605_(this, (byte) 3);
    }

    /** Client side of the impact event: plays the puff. */
    @Override
    public void m_7822_(byte id) {
        // Only event 3 is handled here; any other id goes to the parent class.
        if (id == 3) {
            VocParticles.botaniaPuff(m_9236_(), m_20182_(),
                    VocParticles.burstColor(kind()), 0.9f);
        } else {
            super.m_7822_(id);
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        // The argument is compared with 96 squared, 9216.
        return distance < 96 * 96;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Reads back the values m_7380_ writes; seekTarget, maxLife and the hit set are not in the
        // tag, so a reloaded bolt has -1, LIFETIME and an empty set.
        super.m_7378_(tag);
        f_19804_.m_135381_(KIND, tag.m_128451_("kind"));
        f_19804_.m_135381_(SIZE, tag.m_128457_("size"));
        damage = tag.m_128457_("damage");
        pierce = tag.m_128451_("pierce");
        bossBolt = tag.m_128471_("boss");
        punch = tag.m_128451_("punch");
        flame = tag.m_128471_("flame");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("kind", f_19804_.m_135370_(KIND));
        tag.m_128350_("size", size());
        tag.m_128350_("damage", damage);
        tag.m_128405_("pierce", pierce);
        tag.m_128379_("boss", bossBolt);
        tag.m_128405_("punch", punch);
        tag.m_128379_("flame", flame);
    }
}
