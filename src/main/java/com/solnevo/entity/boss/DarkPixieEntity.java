/*
 * Drives a summoned pixie through a timed attack. setProps fixes its damage, owner and hover
 * point. The per-tick AI method m_8024_ then circles it in place, turns it toward its target, and
 * finally steers it straight at the target until contact calls detonate. m_6075_ draws client
 * particles and, on the server, removes the pixie once it has detonated or outlived LIFETIME.
 * Removal requests from the parent are refused while a live target remains, so each removal the
 * code intends goes through forceDiscard.
 */
package com.solnevo.entity.boss;

import com.solnevo.registry.ModEffects;
import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import vazkii.botania.common.entity.PixieEntity;
import vazkii.botania.common.handler.BotaniaSounds;

/**
 * Summoned dark pixies. After a short hover they dive straight at their target
 * and explode on contact, dealing more damage to targets with Corruption.
 */
public class DarkPixieEntity extends PixieEntity {
    /**
     * Used in place of whatever damage the caller passes to setProps; detonate raises it to 3.0
     * against a target with Corruption.
     */
    public static final float EXPLOSION_DAMAGE = 1.0F;
    public static final int LIFETIME = 280;
    /**
     * Phase boundaries in ticks: ticks 0 to 4 hover, ticks 5 to 7 also face the target, and the
     * dive starts at tick 8.
     */
    private static final int AWARE_TICKS = 5;
    private static final int DIVE_TICKS = 8;
    private static final float DIVE_SPEED = 0.32F;
    private static final double CONTACT_DIST = 0.9;

    private LivingEntity owner;
    private boolean detonated;
    /**
     * Vec3.f_82478_ marks an unset origin; hover compares by reference and captures the current
     * position while it still holds that value.
     */
    private Vec3 hoverOrigin = Vec3.f_82478_;

    public DarkPixieEntity(EntityType<DarkPixieEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void setProps(LivingEntity target, LivingEntity summoner, int type, float damage) {
        super.setProps(target, summoner, type, EXPLOSION_DAMAGE);
        this.owner = summoner;
        this.hoverOrigin = this.m_20182_();
    }

    public void captureHoverOrigin() {
        this.hoverOrigin = this.m_20182_();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Ignores the parent's own discard while the attack is pending: a DISCARDED removal before
        // detonation and before LIFETIME does nothing as long as the target is alive.
        if (reason == Entity.RemovalReason.DISCARDED && !this.detonated && this.f_19797_ < LIFETIME) {
            LivingEntity target = this.m_5448_();
            if (target != null && target.m_6084_()) {
                return;
            }
        }
        super.m_142687_(reason);
    }

    @Override
    protected void m_8024_() {
        if (this.detonated) {
            return;
        }
        LivingEntity target = this.m_5448_();
        // A missing or dead target, or an expired lifetime, ends the pixie without an explosion.
        if (target == null || !target.m_6084_() || this.f_19797_ >= LIFETIME) {
            this.forceDiscard();
            return;
        }

        if (this.f_19797_ < AWARE_TICKS) {
            this.hover(0.10, 0.04);
            return;
        }
        if (this.f_19797_ < DIVE_TICKS) {
            this.lookAt(target);
            this.hover(0.14, 0.06);
            return;
        }

        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20186_() + target.m_20206_() * 0.55 - this.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist <= CONTACT_DIST) {
            this.detonate(target);
            return;
        }
        // The unit direction is scaled by DIVE_SPEED, so speed stays 0.32 per tick at any range:
        // with dx = 4 and the other offsets zero, dist is 4 and the x velocity is 0.32.
        this.m_20334_(dx / dist * DIVE_SPEED, dy / dist * DIVE_SPEED, dz / dist * DIVE_SPEED);
        this.lookAt(target);
    }

    private void hover(double radius, double bob) {
        if (this.hoverOrigin == Vec3.f_82478_) {
            this.hoverOrigin = this.m_20182_();
        }
        // The orbit angle advances 0.4 radians per tick and the bob uses its own 0.35 rate.
        // Velocity closes 35% of the gap to the orbit point each tick. At tick 2, t is 0.8, so the
        // x offset is cos(0.8) × 0.10 ≈ 0.070.
        double t = this.f_19797_ * 0.4;
        double tx = this.hoverOrigin.f_82479_ + Math.cos(t) * radius;
        double ty = this.hoverOrigin.f_82480_ + Math.sin(this.f_19797_ * 0.35) * bob;
        double tz = this.hoverOrigin.f_82481_ + Math.sin(t) * radius;
        this.m_20334_((tx - this.m_20185_()) * 0.35, (ty - this.m_20186_()) * 0.35,
                (tz - this.m_20189_()) * 0.35);
    }

    private void lookAt(LivingEntity target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20186_() + target.m_20206_() * 0.5 - this.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        // 57.2957763671875 converts radians to degrees; the yaw is shifted by -90 degrees and the
        // pitch is negated.
        this.m_146922_((float) (Mth.m_14136_(dz, dx) * 57.2957763671875) - 90.0F);
        this.m_146926_((float) -(Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * 57.2957763671875));
    }

    private void detonate(LivingEntity target) {
        if (this.detonated || !(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        this.detonated = true;
        Vec3 at = this.m_20182_();
        // Damage is credited to the summoner when it is a player, otherwise to a source that names
        // no player.
        DamageSource src = this.owner instanceof Player player
                ? this.m_269291_().m_269075_(player)
                : this.m_269291_().m_269425_();
        float dmg = target.m_21023_(ModEffects.CORRUPTION.get()) ? 3.0F : EXPLOSION_DAMAGE;
        target.m_6469_(src, dmg);
        VocParticles.sendPixieBurst(server, at);
        server.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, BotaniaSounds.divaCharm,
                SoundSource.NEUTRAL, 0.45F, 1.55F + this.f_19796_.m_188501_() * 0.25F);
        this.forceDiscard();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        // Removes the pixie on the server once it has detonated or reached LIFETIME, including
        // ticks where m_8024_ returns early.
        if (!this.m_9236_().f_46443_ && (this.detonated || this.f_19797_ >= LIFETIME)) {
            this.forceDiscard();
            return;
        }
        if (this.m_9236_().f_46443_ && !this.detonated) {
            // Violet aura, plus a trail drawn against the direction of motion.
            this.m_9236_().m_7106_(
                    GlowParticleOptions.glow(0x9A3BFF, 0.12F, 16),
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.30,
                    this.m_20186_() + 0.25 + this.f_19796_.m_188500_() * 0.25,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.30,
                    0.0, 0.015, 0.0);
            // The trail is spawned every other tick, moving at a quarter of the pixie's velocity
            // in the opposite direction.
            if (this.f_19797_ % 2 == 0) {
                this.m_9236_().m_7106_(
                        GlowParticleOptions.glow(0x4B0F86, 0.08F, 12),
                        this.m_20185_(), this.m_20186_() + 0.30, this.m_20189_(),
                        -this.m_20184_().f_82479_ * 0.25,
                        -this.m_20184_().f_82480_ * 0.25,
                        -this.m_20184_().f_82481_ * 0.25);
            }
        }
    }

    private void forceDiscard() {
        // Marking the pixie detonated and raising the tick count to at least LIFETIME lets the
        // m_142687_ override pass this removal through. It also keeps m_8024_ from acting again.
        this.detonated = true;
        this.f_19797_ = Math.max(this.f_19797_, LIFETIME);
        super.m_142687_(Entity.RemovalReason.DISCARDED);
    }
}
