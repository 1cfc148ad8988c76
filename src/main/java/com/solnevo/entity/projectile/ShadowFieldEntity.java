/*
 * Keeps a timed disc-shaped field in the level that scales up damage to living entities standing
 * in it. create sets radius and lifetime from an upgrade level and adds the field at once. The
 * server side of m_8119_ advances the synced AGE each step and removes the field when AGE reaches
 * LIFE, while clients only read these synced values for strength. HitAmplifier, a Forge event
 * subscriber, looks for nearby fields on each damage event on the server and multiplies the amount
 * once if covers accepts the target, checking fade, owner, height and horizontal reach.
 */
package com.solnevo.entity.projectile;

import com.solnevo.registry.ModEntities;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * The Shadow Field a Veilcleaver's {@link ShadowOrbEntity} leaves where it bursts: a flat disc
 * that lasts a few seconds and then fades. While it stands, hits on living entities inside it are
 * {@link #AMPLIFY} times as hard (see {@link HitAmplifier}); its caster is spared. Upgrades widen
 * it and make it last longer.
 *
 * Not a living mob: no physics, no collision.
 */
public class ShadowFieldEntity extends Entity {

    /**
     * create clamps the upgrade level only from below, so these per-level steps apply without an
     * upper bound.
     */
    private static final float BASE_RADIUS = 3.5f;
    private static final float RADIUS_PER_LEVEL = 0.3f;
    private static final int BASE_LIFE = 100;
    private static final int LIFE_PER_LEVEL = 20;
    /** The last ticks of the life, over which strength falls from 1 to 0. */
    private static final int FADE = 20;
    /** How far above or below the disc a target's feet may be and still count as inside. */
    private static final double HEIGHT = 2.5;
    private static final float AMPLIFY = 1.25f;

    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(ShadowFieldEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> LIFE =
            SynchedEntityData.m_135353_(ShadowFieldEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The field's age, written by the server every tick: f_19797_ restarts at 0 on a client that
     * starts tracking the field late, so fading follows this instead.
     */
    private static final EntityDataAccessor<Integer> AGE =
            SynchedEntityData.m_135353_(ShadowFieldEntity.class, EntityDataSerializers.f_135028_);

    /** The caster, who is not weakened by their own field; null for none. */
    @Nullable private UUID owner;

    public ShadowFieldEntity(EntityType<? extends ShadowFieldEntity> type, Level level) {
        super(type, level);
        // Set in the constructor, so it holds for fields made by create and for fields loaded from
        // saves alike.
        f_19794_ = true;
    }

    /** Puts a field of the given upgrade level into the level at {@code centre}, at once. */
    public static ShadowFieldEntity create(ServerLevel level, Vec3 centre, @Nullable Entity owner,
                                           int upgradeLevel) {
        ShadowFieldEntity field = new ShadowFieldEntity(ModEntities.SHADOW_FIELD.get(), level);
        field.m_146884_(centre);
        // Only the UUID is kept, so the caster is still recognised after the field is saved and
        // loaded.
        field.owner = owner == null ? null : owner.m_20148_();
        int lvl = Math.max(0, upgradeLevel);
        // Level 0 gives 3.5 blocks for 100 ticks; level 5 gives 5 blocks for 200 ticks.
        field.f_19804_.m_135381_(RADIUS, BASE_RADIUS + RADIUS_PER_LEVEL * lvl);
        field.f_19804_.m_135381_(LIFE, BASE_LIFE + LIFE_PER_LEVEL * lvl);
        // The field is added here, so callers must not add it to the level again.
        level.m_7967_(field);
        return field;
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(RADIUS, BASE_RADIUS);
        f_19804_.m_135372_(LIFE, BASE_LIFE);
        f_19804_.m_135372_(AGE, 0);
    }

    public float radius() { return f_19804_.m_135370_(RADIUS); }
    private int life() { return f_19804_.m_135370_(LIFE); }
    private int age() { return f_19804_.m_135370_(AGE); }

    /**
     * 1 while the field stands at full strength, falling to 0 over its last FADE ticks; at or
     * below 0 it has faded out. E.g. with a life of 100, age 90 gives 0.5.
     */
    public float strength(float partialTick) {
        // Uses the synced age so client and server agree; life 100, age 95 and partialTick 0.5
        // give (100 - 95.5) / 20 = 0.225, and any age below life - FADE clips to 1.
        return Math.min(1f, (life() - (age() + partialTick)) / FADE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return; // the renderer is the client's whole part
        // The age is written into the synced value each step so tracking clients see it; with life
        // 100 the field is removed on the step age reaches 100, when strength(0) has just reached
        // 0.
        int age = age() + 1;
        f_19804_.m_135381_(AGE, age);
        if (age >= life()) m_146870_();
    }

    /** Whether a hit on {@code target} is amplified by this field right now. */
    public boolean covers(LivingEntity target) {
        // A null owner never equals a UUID, so a field without a caster spares no one.
        if (m_213877_() || strength(0) <= 0 || target.m_20148_().equals(owner)) return false;
        // Compares the Y values from m_20186_; more than HEIGHT apart in either direction is
        // outside.
        if (Math.abs(target.m_20186_() - m_20186_()) > HEIGHT) return false;
        // Wider targets get extra reach, as with the orb's burst: a 1.4-wide golem counts up to
        // radius + 0.7 from the centre.
        double dist = target.m_20182_().m_82546_(m_20182_()).m_165924_();
        return dist <= radius() + target.m_20205_() / 2;
    }

    /** Hits on living entities inside a standing field deal 25% more, once however many overlap. */
    @Mod.EventBusSubscriber(modid = "solnevo")
    public static final class HitAmplifier {
        /** Wide enough to find any field whose disc could reach the target. */
        private static final double SEARCH = BASE_RADIUS + RADIUS_PER_LEVEL * 5 + 2;

        @SubscribeEvent
        public static void onHurt(LivingHurtEvent event) {
            LivingEntity target = event.getEntity();
            // Damage amounts are only changed on the server.
            if (target.m_9236_().f_46443_) return;
            // Example: an 8-point hit on a golem standing in a field becomes 10.
            AABB box = new AABB(target.m_20182_(), target.m_20182_()).m_82377_(SEARCH, HEIGHT + 1, SEARCH);
            for (ShadowFieldEntity field : target.m_9236_().m_45976_(ShadowFieldEntity.class, box)) {
                if (field.covers(target)) {
                    // Returning on the first covering field keeps overlaps from stacking: two
                    // fields still give 1.25 times, not 1.5625.
                    event.setAmount(event.getAmount() * AMPLIFY);
                    return;
                }
            }
        }
    }

    @Override public boolean m_6087_() { return false; }
    /**
     * dist is squared, so this is a 96-block range.
     */
    @Override public boolean m_6783_(double dist) { return dist < 96 * 96; }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Loads the same keys m_7380_ writes; owner is restored only when the tag check passes,
        // otherwise none.
        f_19804_.m_135381_(RADIUS, tag.m_128457_("radius"));
        f_19804_.m_135381_(LIFE, tag.m_128451_("life"));
        f_19804_.m_135381_(AGE, tag.m_128451_("age"));
        owner = tag.m_128403_("owner") ? tag.m_128342_("owner") : null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("radius", radius());
        tag.m_128405_("life", life());
        tag.m_128405_("age", age());
        if (owner != null) tag.m_128362_("owner", owner);
    }
}
