/*
 * Keeps a destructible crystal's health, maximum health and hit-flash counter in synced entity
 * data, which clients read through healthFraction and flash. setup sets the owner UUID and health
 * after spawning. The tick method counts down the flash and hit cooldown, and every 20 ticks on
 * the server it removes the crystal if the owner cannot be found. The damage method accepts hits
 * only from real players, reports each one to the owning VoidVesselEntity and shatters the crystal
 * at zero health.
 */
package com.solnevo.entity.boss;

import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A crystal belonging to the Void Vessel. Only real players can damage it, and
 * each hit is reported to the owning Vessel. It removes itself once its owner
 * is gone.
 */
public class RagnarokCrystalEntity extends Entity {
    /** Damage multiplier applied to everything a player deals to a crystal. */
    public static final float DAMAGE_TAKEN = 1.1F;

    private static final EntityDataAccessor<Float> HEALTH =
            SynchedEntityData.m_135353_(RagnarokCrystalEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> MAX_HEALTH =
            SynchedEntityData.m_135353_(RagnarokCrystalEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Flash ticks: set to 4 on each accepted hit and counted down by one per tick on the server.
     */
    private static final EntityDataAccessor<Integer> FLASH =
            SynchedEntityData.m_135353_(RagnarokCrystalEntity.class, EntityDataSerializers.f_135028_);

    @Nullable
    private UUID owner;
    /**
     * Ticks during which further damage is refused; set to 6 per accepted hit.
     */
    private int hitCooldown;

    public RagnarokCrystalEntity(EntityType<? extends RagnarokCrystalEntity> type, Level level) {
        super(type, level);
    }

    /** Sets the owning boss and the crystal's maximum and current health. */
    public void setup(UUID owner, float health) {
        this.owner = owner;
        this.f_19804_.m_135381_(MAX_HEALTH, health);
        this.f_19804_.m_135381_(HEALTH, health);
    }

    @Override
    protected void m_8097_() {
        // Health starts at 1.0 until setup or saved data overwrite it.
        this.f_19804_.m_135372_(HEALTH, 1.0F);
        this.f_19804_.m_135372_(MAX_HEALTH, 1.0F);
        this.f_19804_.m_135372_(FLASH, 0);
    }

    public float healthFraction() {
        // Dividing by at least 1.0 avoids division by zero: 50 of 100 gives 0.5, while a maximum
        // below 1.0 is treated as 1.0.
        return this.f_19804_.m_135370_(HEALTH) / Math.max(1.0F, this.f_19804_.m_135370_(MAX_HEALTH));
    }

    public int flash() {
        return this.f_19804_.m_135370_(FLASH);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.hitCooldown > 0) {
            this.hitCooldown--;
        }
        // Only the server decrements the flash, so clients get the count through data sync rather
        // than each counting on its own.
        if (this.flash() > 0 && !this.m_9236_().f_46443_) {
            this.f_19804_.m_135381_(FLASH, this.flash() - 1);
        }

        // Violet motes drifting up off the crystal.
        if (this.m_9236_().f_46443_ && this.f_19796_.m_188501_() < 0.5F) {
            this.m_9236_().m_7106_(
                    GlowParticleOptions.glow(0xC04BFF, 0.14F, 24),
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 1.4,
                    this.m_20186_() + this.f_19796_.m_188500_() * 5.0,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 1.4,
                    0.0, 0.03, 0.0);
        }

        // Safety: if the owning boss is gone the crystal has nothing to serve.
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 20 == 0
                && (this.owner == null || ((ServerLevel) this.m_9236_()).m_8791_(this.owner) == null)) {
            // A crystal with no owner recorded is removed at the same 20-tick check.
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Refused on the client, during the cooldown, or once removed; returning false reports
        // that no damage was taken.
        if (this.m_9236_().f_46443_ || this.hitCooldown > 0 || this.m_213877_()) {
            return false;
        }
        // Real players only.
        if (!(source.m_7639_() instanceof Player player) || !AbstractVeilBoss.isRealPlayer(player)) {
            return false;
        }
        ServerLevel level = (ServerLevel) this.m_9236_();

        // Report the hit to the owning Vessel.
        if (this.owner != null && level.m_8791_(this.owner) instanceof VoidVesselEntity boss) {
            // The boss hears of the hit before damage is applied, so it is also told of the
            // shattering blow.
            boss.onCrystalHit(player);
        }

        this.hitCooldown = 6;
        // The raw amount is scaled by DAMAGE_TAKEN: a 10-point hit removes 11 health, so at 5
        // health the result is -6, stored as 0, and the crystal shatters.
        float health = this.f_19804_.m_135370_(HEALTH) - amount * DAMAGE_TAKEN;
        this.f_19804_.m_135381_(HEALTH, Math.max(0.0F, health));
        this.f_19804_.m_135381_(FLASH, 4);
        VocParticles.sendBurst(level, this.m_20182_().m_82520_(0.0, 2.5, 0.0),
                0xE0B0FF, 0.2F, 8, 0.6, 0.08);
        // The unclamped value decides the outcome, so a hit that lands exactly on zero counts as
        // shattering.
        if (health > 0.0F) {
            level.m_5594_(null, this.m_20183_(), SoundEvents.f_144245_, SoundSource.HOSTILE, 2.0F, 0.6F);
            return true;
        }

        // Shattered.
        level.m_5594_(null, this.m_20183_(), SoundEvents.f_144050_, SoundSource.HOSTILE, 2.5F, 0.5F);
        level.m_5594_(null, this.m_20183_(), ModSounds.ANCHOR_ACTIVATE.get(), SoundSource.HOSTILE, 2.0F, 0.8F);
        VocParticles.sendBurst(level, this.m_20182_().m_82520_(0.0, 2.5, 0.0),
                0xC04BFF, 0.35F, 40, 1.2, 0.2);
        this.m_146870_();
        return true;
    }

    @Override
    public boolean m_6087_() {
        return !this.m_213877_();
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The owner is optional in the tag. A crystal loaded without one keeps owner null and is
        // removed at the next 20-tick check.
        if (tag.m_128403_("owner")) {
            this.owner = tag.m_128342_("owner");
        }
        this.f_19804_.m_135381_(MAX_HEALTH, tag.m_128457_("maxHealth"));
        this.f_19804_.m_135381_(HEALTH, tag.m_128457_("health"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.owner != null) {
            tag.m_128362_("owner", this.owner);
        }
        tag.m_128350_("maxHealth", this.f_19804_.m_135370_(MAX_HEALTH));
        tag.m_128350_("health", this.f_19804_.m_135370_(HEALTH));
    }
}
