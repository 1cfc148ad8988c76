/*
 * Spawns an orb in front of a player that moves by its velocity each update, and bursts into area
 * damage and a ShadowFieldEntity on a hit or once its age passes LIFETIME. shoot() sets damage,
 * the weapon stack and the synced LEVEL value. When f_46443_ is set, the update only keeps the
 * trail and smoke, moving the orb without hit checks. Otherwise ProjectileUtil looks for a hit,
 * and the entity and block hit overrides both call burst(), which acts only on a ServerLevel.
 * Damage, the weapon and LEVEL are written to a CompoundTag and read back under the same keys.
 */
package com.solnevo.entity.projectile;

import com.solnevo.entity.boss.ShieldedBoss;
import com.solnevo.item.weapon.VeilWeaponItem;
import com.solnevo.network.VfxPacket;
import com.solnevo.registry.ModEffects;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.GlowParticleOptions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A fast shadow orb that bursts on impact, or when its lifetime runs out, damaging everything
 *  close and leaving a ShadowFieldEntity behind. */
public class ShadowOrbEntity extends Projectile {

    /**
     * shoot() scales the owner's look vector by this value to set the orb's velocity.
     */
    public static final double SPEED = 1.15;
    /**
     * Compared against f_19797_ only in the branch that checks for hits; once the counter exceeds
     * 34 the orb bursts where it is.
     */
    private static final int LIFETIME = 34;

    /**
     * Upgrade level kept in synced entity data so upgradeLevel() reads it on either side; its
     * default is 0 from m_8097_, and burst() hands it to ShadowFieldEntity.create.
     */
    private static final EntityDataAccessor<Integer> LEVEL =
            SynchedEntityData.m_135353_(ShadowOrbEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Used twice: shoot() sets damage to attack × 1.2, and burst() adds 1.2 × the weapon's
     * enchantment bonus against each target.
     */
    public static final float ATTACK_SHARE = 1.2f;
    /**
     * The search box in burst() extends this far on every side, and the damage falloff reaches its
     * floor at this distance.
     */
    public static final float BURST_RADIUS = 2.6f;

    /**
     * Base burst damage; the 10 holds only until shoot() or m_7378_ replaces it.
     */
    private float damage = 10;
    /**
     * Weapon stack whose enchantments drive the bonus damage, fire and knockback in burst().
     */
    private ItemStack weapon = ItemStack.f_41583_;
    /** Recent positions on the client, newest first. */
    public final List<Vec3> trail = new ArrayList<>();

    public ShadowOrbEntity(EntityType<? extends ShadowOrbEntity> type, Level level) {
        super(type, level);
        f_19794_ = true;
    }

    /**
     * Example: attack 10 gives damage 12; the orb starts 0.9 along the look direction from
     * owner.m_146892_(), 0.2 lower, and is added to the owner's level.
     */
    public static ShadowOrbEntity shoot(Player owner, ItemStack weapon, float attack, int upgradeLevel) {
        ShadowOrbEntity orb = new ShadowOrbEntity(ModEntities.SHADOW_ORB.get(), owner.m_9236_());
        orb.m_5602_(owner);
        orb.damage = attack * ATTACK_SHARE;
        orb.weapon = weapon.m_41777_();
        orb.f_19804_.m_135381_(LEVEL, upgradeLevel);
        Vec3 look = owner.m_20154_();
        orb.m_146884_(owner.m_146892_().m_82549_(look.m_82490_(0.9)).m_82520_(0, -0.2, 0));
        orb.m_20256_(look.m_82490_(SPEED));
        owner.m_9236_().m_7967_(orb);
        return orb;
    }

    @Override protected void m_8097_() { f_19804_.m_135372_(LEVEL, 0); }
    public int upgradeLevel() { return f_19804_.m_135370_(LEVEL); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();
        if (m_9236_().f_46443_) {
            // Newest position goes in at index 0 and the last entry is dropped past nine, so the
            // trail never holds more than 9 points.
            trail.add(0, m_20182_());
            if (trail.size() > 9) trail.remove(trail.size() - 1);
            // This branch moves the orb itself and returns, so it never checks for hits or bursts.
            m_146884_(m_20182_().m_82549_(motion));
            // faint shadow smoke along the path
            if (f_19796_.m_188501_() < 0.7f) {
                Vec3 p = m_20182_().m_82520_(f_19796_.m_188583_() * 0.12, f_19796_.m_188583_() * 0.12,
                        f_19796_.m_188583_() * 0.12);
                m_9236_().m_7106_(GlowParticleOptions.mote(
                                0x14051F, 0.12f + f_19796_.m_188501_() * 0.06f, 16, -0.002f),
                        p.f_82479_, p.f_82480_, p.f_82481_, 0, 0, 0);
            }
            return;
        }
        // Entities only count as hits if they pass the m_5603_ filter below.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
            // Returning skips the move and the age check on the update that hits.
            return;
        }
        m_146884_(m_20182_().m_82549_(motion));
        // The move comes first, so an age-limit burst happens at the new position.
        if (f_19797_ > LIFETIME) burst(m_20182_());
    }

    /**
     * Only living entities that are not armor stands pass; with an owner, entities for which
     * m_7307_ against the owner is true are also refused.
     */
    @Override protected boolean m_5603_(Entity target) {
        return super.m_5603_(target) && target instanceof LivingEntity
                && !(target instanceof ArmorStand)
                && (m_19749_() == null || !target.m_7307_(m_19749_()));
    }

    @Override protected void m_5790_(EntityHitResult result) { burst(result.m_82450_()); }
    @Override protected void m_8060_(BlockHitResult result) {
        // The burst point is pushed 0.3 out from the struck face along its direction, so it sits
        // in front of the block.
        burst(result.m_82450_().m_82549_(Vec3.m_82528_(result.m_82434_().m_122436_()).m_82490_(0.3)));
    }

    /** The burst: damage + Corruption to everyone in range (a raised boss shield takes the hit
     *  instead), spawn the shadow field, and send the burst effect. */
    private void burst(Vec3 at) {
        // Only a ServerLevel runs the burst; the m_213877_ check pairs with the m_146870_ call at
        // the end of this method.
        if (!(m_9236_() instanceof ServerLevel server) || m_213877_()) return;
        Entity owner = m_19749_();
        // The box is a cube, so its corners reach further than the distance check below keeps.
        AABB box = new AABB(at, at).m_82400_(BURST_RADIUS);
        for (LivingEntity t : server.m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && e != owner && !(e instanceof ArmorStand)
                        && (owner == null || !e.m_7307_(owner)))) {
            // Distance goes to the target's vertical middle, with half its m_20205_ allowed extra:
            // width 0.6 still counts at 2.9.
            double dist = t.m_20182_().m_82520_(0, t.m_20206_() / 2, 0).m_82554_(at);
            if (dist > BURST_RADIUS + t.m_20205_() / 2) continue;
            float attack = damage + ATTACK_SHARE * EnchantmentHelper.m_44833_(weapon, t.m_6336_());
            // Falloff is linear from full damage at the centre to 65% at BURST_RADIUS and stays at
            // 65% beyond; damage 12 at distance 1.3 gives 12 × (1 − 0.35 × 0.5) = 9.9.
            float dealt = attack * (float)(1.0 - 0.35 * Math.min(1.0, dist / BURST_RADIUS));
            if (t instanceof Player pt && pt.m_21254_()) pt.m_36384_(true);
            // A target with its shield up gets no damage, Corruption, fire or knockback; the
            // shield itself is only hit when the owner is a player.
            if (t instanceof ShieldedBoss boss && boss.isShieldUp()) {
                // a raised shield absorbs the hit at double damage
                if (owner instanceof Player op) boss.damageShield(op, dealt * 2.0f);
                continue;
            }
            t.m_6469_(owner instanceof Player op ? m_269291_().m_269075_(op)
                            : m_269291_().m_269425_(), dealt);
            // Corruption at amplifier 0 for 80 ticks.
            t.m_7292_(new MobEffectInstance(ModEffects.CORRUPTION.get(), 80, 0));
            VeilWeaponItem.spellFire(weapon, t);
            // Horizontal offset from the burst point; the length check skips a target standing on
            // the point, where there is no direction to push.
            Vec3 push = t.m_20182_().m_82546_(at).m_82542_(1, 0, 1);
            if (push.m_82556_() > 1.0e-4)
                t.m_147240_(VeilWeaponItem.spellKnockback(weapon, 0.5), -push.f_82479_, -push.f_82481_);
        }
        // Runs once per burst after the loop, even if nothing was in range.
        ShadowFieldEntity.create(server, at, owner, upgradeLevel());
        server.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, ModSounds.VEILCLEAVER_SKILL.get(),
                SoundSource.PLAYERS, 1.3f, 0.6f);
        VfxPacket.send(server, at,
                VfxPacket.Event.of(
                        VfxPacket.Type.SHADOW_BURST, at, BURST_RADIUS,
                        0x9A3BFF, 0));
        m_146870_();
    }

    /**
     * The argument is compared with 96 squared, 9216.
     */
    @Override public boolean m_6783_(double d) { return d < 96 * 96; }
    @Override public boolean m_6087_() { return false; }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        damage = tag.m_128457_("damage");
        weapon = ItemStack.m_41712_(tag.m_128469_("weapon"));
        f_19804_.m_135381_(LEVEL, tag.m_128451_("level"));
    }
    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("damage", damage);
        tag.m_128365_("weapon", weapon.m_41739_(new CompoundTag()));
        tag.m_128405_("level", upgradeLevel());
    }
}
