/*
 * Runs a telegraphed boss area attack that resolves on a fixed tick schedule driven by the age
 * counter f_19797_. Static builders go through base() and write the shape data into synced
 * entries, so the client can read the same geometry for its particles. They return the hazard
 * without adding it to the level. Optional flags add corruption or wither. Flat shapes call
 * detonate() at delay() and on later re-strikes; the singularity runs its own pull, core-burn and
 * collapse sequence instead. Both paths end the hazard shortly after delay() + linger(), or
 * earlier once the owner cannot be resolved.
 */
package com.solnevo.entity.boss;

import com.solnevo.network.ImpulsePacket;
import com.solnevo.network.VfxPacket;
import com.solnevo.network.VocNetwork;
import com.solnevo.registry.ModDamageTypes;
import com.solnevo.registry.ModEffects;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Telegraphed boss hazard. It shows its shape on the ground for delay() ticks,
 * then detonates: shape-accurate damage (optionally with corruption or wither)
 * to players inside, a sound cue, particles and a client VFX event.
 *
 * Shapes: CIRCLE, RING (safe inside the inner radius), LINE (along the yaw),
 * SINGULARITY (pulls players toward its centre, burns the core, then
 * collapses into an area blast).
 *
 * Not a living mob: no physics and no saved data.
 */
public class VeilHazardEntity extends Entity {

    /**
     * The ordinal of each constant is what gets stored in the SHAPE entry, so reordering these
     * would change how existing values are read.
     */
    public enum Shape { CIRCLE, RING, LINE, SINGULARITY }

    /** Height above the base at which the singularity's core sits. */
    public static final float SINGULARITY_HEIGHT = 1.3F;
    private static final float CORE = 1.8F;         // radius of the burning core
    /**
     * Fixed radius of the singularity's final blast; it is used both as the damage reach and as
     * the size of the collapse VFX, whatever radius() is.
     */
    private static final float COLLAPSE = 4.0F;
    /**
     * Impulse strength at the pull's outer edge; pull() blends from this up to PULL_CORE as a
     * player nears the centre.
     */
    private static final float PULL_EDGE = 0.025F;
    private static final float PULL_CORE = 0.09F;

    /**
     * These entries are synced to clients, so the client-side inflow particles can use the same
     * radius, delay and colour as the server.
     */
    private static final EntityDataAccessor<Integer> SHAPE =
            SynchedEntityData.m_135353_(VeilHazardEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(VeilHazardEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> INNER =
            SynchedEntityData.m_135353_(VeilHazardEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> LENGTH =
            SynchedEntityData.m_135353_(VeilHazardEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DELAY =
            SynchedEntityData.m_135353_(VeilHazardEntity.class, EntityDataSerializers.f_135028_);
    /**
     * For the singularity this entry is the pull duration set by singularity(), not a re-strike
     * window.
     */
    private static final EntityDataAccessor<Integer> LINGER =
            SynchedEntityData.m_135353_(VeilHazardEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> COLOR =
            SynchedEntityData.m_135353_(VeilHazardEntity.class, EntityDataSerializers.f_135028_);

    @Nullable private UUID owner;
    /**
     * Server-only state: damage and the two effect flags are neither synced nor saved.
     */
    private float damage;
    private boolean corrupting;
    private boolean withering;
    /**
     * Holds UUIDs of players hit at least once, and is never cleared, so detonate() can throttle
     * repeat hits while the hazard lingers.
     */
    private final Set<UUID> struck = new HashSet<>();

    public VeilHazardEntity(EntityType<? extends VeilHazardEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public static VeilHazardEntity circle(Level level, Entity owner, Vec3 at, float radius, int delay,
                                          float damage, int color) {
        // Every builder starts here so owner, position, delay, colour and damage are set the same
        // way before the shape-specific entries.
        VeilHazardEntity h = base(level, owner, at, delay, damage, color);
        h.f_19804_.m_135381_(SHAPE, Shape.CIRCLE.ordinal());
        h.f_19804_.m_135381_(RADIUS, radius);
        return h;
    }

    public static VeilHazardEntity ring(Level level, Entity owner, Vec3 at, float inner,
                                        float outer, int delay, float damage, int color) {
        VeilHazardEntity h = base(level, owner, at, delay, damage, color);
        h.f_19804_.m_135381_(SHAPE, Shape.RING.ordinal());
        h.f_19804_.m_135381_(RADIUS, outer);
        h.f_19804_.m_135381_(INNER, inner);
        return h;
    }

    public static VeilHazardEntity line(Level level, Entity owner, Vec3 from, float yawDeg,
                                        float length, float halfWidth, int delay,
                                        float damage, int color) {
        VeilHazardEntity h = base(level, owner, from, delay, damage, color);
        h.f_19804_.m_135381_(SHAPE, Shape.LINE.ordinal());
        // RADIUS doubles as the line's half-width; contains() and detonate() read it that way for
        // LINE.
        h.f_19804_.m_135381_(RADIUS, halfWidth);
        h.f_19804_.m_135381_(LENGTH, length);
        // The yaw is kept as the entity's own rotation, which contains(), eruptionParticles() and
        // eruptionVfx() read back as the line direction.
        h.m_146922_(yawDeg);
        return h;
    }

    public static VeilHazardEntity singularity(Level level, Entity owner, Vec3 at, float radius,
                                               int delay, int pull, float damage, int color) {
        VeilHazardEntity h = base(level, owner, at, delay, damage, color);
        h.f_19804_.m_135381_(SHAPE, Shape.SINGULARITY.ordinal());
        h.f_19804_.m_135381_(RADIUS, radius);
        // The pull argument goes into LINGER, so singularityTick() pulls until delay + pull and
        // collapses at that tick.
        h.f_19804_.m_135381_(LINGER, pull);
        return h;
    }

    private static VeilHazardEntity base(Level level, Entity owner, Vec3 at, int delay,
                                         float damage, int color) {
        VeilHazardEntity h = new VeilHazardEntity(ModEntities.VEIL_HAZARD.get(), level);
        h.owner = owner.m_20148_();
        h.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        // Delay is floored at 12 ticks, so a requested delay of 5 becomes 12, while 30 stays 30.
        h.f_19804_.m_135381_(DELAY, Math.max(12, delay));
        h.f_19804_.m_135381_(COLOR, color);
        h.damage = damage;
        return h;
    }

    /** Keeps the hazard active for this many ticks after detonation, re-striking every 10 ticks. */
    public VeilHazardEntity linger(int ticks) { f_19804_.m_135381_(LINGER, ticks); return this; }
    /**
     * Corruption is applied only when the main strike's damage call returns true, while wither is
     * applied regardless.
     */
    public VeilHazardEntity corrupting() { this.corrupting = true; return this; }
    public VeilHazardEntity withering() { this.withering = true; return this; }

    @Override
    protected void m_8097_() {
        // Defaults registered for every synced entry; the builders overwrite the ones their shape
        // uses.
        f_19804_.m_135372_(SHAPE, 0);
        f_19804_.m_135372_(RADIUS, 1.0F);
        f_19804_.m_135372_(INNER, 0.0F);
        f_19804_.m_135372_(LENGTH, 0.0F);
        f_19804_.m_135372_(DELAY, 20);
        f_19804_.m_135372_(LINGER, 0);
        f_19804_.m_135372_(COLOR, 0x9A3BFF);
    }

    /**
     * The stored ordinal is clamped before indexing, so a value of 7 reads as SINGULARITY and -1
     * as CIRCLE instead of throwing.
     */
    public Shape shape() { return Shape.values()[Mth.m_14045_(f_19804_.m_135370_(SHAPE), 0, Shape.values().length - 1)]; }
    public float radius() { return f_19804_.m_135370_(RADIUS); }
    public float inner() { return f_19804_.m_135370_(INNER); }
    public float length() { return f_19804_.m_135370_(LENGTH); }
    public int delay() { return f_19804_.m_135370_(DELAY); }
    public int linger() { return f_19804_.m_135370_(LINGER); }
    public int color() { return f_19804_.m_135370_(COLOR); }
    /**
     * True from the detonation tick onward, including the whole linger window.
     */
    public boolean isDetonated() { return f_19797_ >= delay(); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The singularity runs on both client and server, so it is routed before the client early
        // return below.
        if (shape() == Shape.SINGULARITY) {
            singularityTick();
            return;
        }
        if (m_9236_().f_46443_) return; // client feedback is VFX only
        // With delay 20 and linger 30, strikes land at ticks 20, 30, 40 and 50, and the check
        // below ends the hazard at tick 53.
        int delay = delay();
        if (f_19797_ == delay) {
            detonate(true);
        } else if (f_19797_ > delay && linger() > 0 && (f_19797_ - delay) % 10 == 0) {
            detonate(false);
        }
        // The two spare ticks let a final re-strike that falls exactly on delay + linger run
        // before the hazard is ended.
        if (f_19797_ > delay + linger() + 2) {
            m_146870_();
        }
        // The owner is looked up only every 20 ticks to limit lookups; if it is missing, the
        // hazard ends without detonating further.
        if (owner != null && f_19797_ % 20 == 0) {
            if (((ServerLevel) m_9236_()).m_8791_(owner) == null) m_146870_();
        }
    }

    private void detonate(boolean first) {
        ServerLevel level = (ServerLevel) m_9236_();
        Entity src = owner == null ? null : level.m_8791_(owner);
        // A line extends length() ahead of its start and radius() behind it, so length + radius is
        // the farthest any inside point can be from the entity position.
        double reach = shape() == Shape.LINE ? (double) (length() + radius()) : radius();
        // The search box is ±3 vertically, a little wider than contains()'s 2.5 limit, so the
        // exact vertical check happens in contains().
        for (Player p : level.m_45976_(Player.class,
                new AABB(m_20182_(), m_20182_()).m_82377_(reach, 3.0, reach))) {
            if (p.m_7500_() || p.m_5833_() || !contains(p.m_20182_())) continue;
            // Lingering shapes re-strike players already hit only every 20 ticks.
            if (!first && struck.contains(p.m_20148_()) && (f_19797_ - delay()) % 20 != 0) continue;
            struck.add(p.m_20148_());
            if (p.m_6469_(ModDamageTypes.source(level, ModDamageTypes.VEIL_ATTACK, this, src), damage) && corrupting) {
                p.m_7292_(new MobEffectInstance(ModEffects.CORRUPTION.get(), 80, 0));
            }
            if (withering) p.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0));
        }
        // Only the first strike plays the sound, shape particles and VFX; later strikes just send
        // a small smoke puff.
        if (first) {
            level.m_5594_(null, m_20183_(), ModSounds.BOSS_ERUPTION.get(),
                    SoundSource.HOSTILE, 1.0F, 0.8F + f_19796_.m_188501_() * 0.3F);
            eruptionParticles(level);
            eruptionVfx(level);
        } else {
            VocParticles.sendSmoke(level, m_20182_().m_82520_(0, 0.2, 0),
                    0x14051F, 0.4F, 4, radius() * 0.5);
        }
    }

    /** The singularity: pulls players toward the centre until delay() + linger(),
     *  burns the core every 10 ticks after delay(), then collapses. */
    private void singularityTick() {
        // Example: delay 20, linger 40 gives end 60: pull on ticks 0 to 60, core burns at 30, 40
        // and 50, collapse at 60, and the hazard ends at tick 63.
        int end = delay() + linger();
        if (m_9236_().f_46443_) {
            if (f_19797_ <= end) inflowParticles();
            return;
        }
        ServerLevel level = (ServerLevel) m_9236_();
        Entity src = owner == null ? null : level.m_8791_(owner);
        // The ramp is age / delay capped at 1, so at tick 5 of a 20-tick delay the pull is a
        // quarter strength.
        if (f_19797_ <= end) pull(level, Math.min(1.0F, (float) f_19797_ / delay()));
        // The burn stops before end because collapse() takes that tick; with linger 0 there is no
        // burn at all and collapse happens at delay.
        if (f_19797_ > delay() && f_19797_ < end && (f_19797_ - delay()) % 10 == 0) burnCore(level, src);
        if (f_19797_ == end) collapse(level, src);
        if (f_19797_ > end + 2) m_146870_();
        if (owner != null && f_19797_ % 20 == 0) {
            // Unlike the flat shapes, src is resolved every tick here, and this check only acts on
            // it every 20 ticks.
            if (src == null) m_146870_(); // owner is gone
        }
    }

    private List<ServerPlayer> playersWithin(ServerLevel level, double reach) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : level.m_45976_(ServerPlayer.class,
                new AABB(m_20182_(), m_20182_()).m_82377_(reach, 3.0, reach))) {
            // Players more than 3 blocks above or below the hazard are ignored, matching the box's
            // vertical reach.
            if (p.m_7500_() || p.m_5833_() || Math.abs(p.m_20186_() - m_20186_()) > 3) continue;
            // The search box is square, so this distance test trims its corners down to a circle
            // of the given reach.
            if (p.m_20182_().m_82546_(m_20182_()).m_165924_() <= reach) out.add(p);
        }
        return out;
    }

    /** Sends each player in range an impulse toward the centre, stronger nearer the core. */
    private void pull(ServerLevel level, float ramp) {
        for (ServerPlayer p : playersWithin(level, radius())) {
            Vec3 to = new Vec3(m_20185_() - p.m_20185_(), 0, m_20189_() - p.m_20189_());
            double d = to.m_82553_();
            // Players within 0.3 of the centre get no impulse, which avoids dividing by a
            // near-zero distance and jittering around the centre.
            if (d < 0.3) continue;
            // Example: radius 8, distance 4, full ramp gives 0.025 + 0.065 * 0.5 = 0.0575, sent
            // along the unit vector toward the centre.
            double f = ramp * (PULL_EDGE + (PULL_CORE - PULL_EDGE) * (1.0 - d / radius()));
            VocNetwork.sendTo(p,
                    new ImpulsePacket(
                            (float) (to.f_82479_ / d * f), 0.0F, (float) (to.f_82481_ / d * f)));
        }
    }

    /** Damages and corrupts players standing in the core. */
    private void burnCore(ServerLevel level, @Nullable Entity src) {
        for (ServerPlayer p : playersWithin(level, CORE)) {
            // Each burn deals a third of the hazard's damage, for example 3 out of 9, and adds 60
            // ticks of corruption only if that damage landed.
            if (p.m_6469_(ModDamageTypes.source(level, ModDamageTypes.VEIL_ATTACK, this, src), damage / 3.0F)) {
                p.m_7292_(new MobEffectInstance(ModEffects.CORRUPTION.get(), 60, 0));
            }
        }
        VocParticles.sendBurst(level, m_20182_().m_82520_(0, SINGULARITY_HEIGHT, 0),
                color(), 0.15F, 6, 0.3, 0.04);
    }

    private void collapse(ServerLevel level, @Nullable Entity src) {
        // Every player within the fixed collapse radius is damaged regardless of the core, then
        // thrown outward.
        for (ServerPlayer p : playersWithin(level, COLLAPSE)) {
            p.m_6469_(ModDamageTypes.source(level, ModDamageTypes.VEIL_ATTACK, this, src), damage);
            Vec3 away = new Vec3(p.m_20185_() - m_20185_(), 0, p.m_20189_() - m_20189_());
            double d = away.m_82553_();
            // A player almost exactly at the centre has no usable outward direction, so they are
            // pushed opposite to the way they face instead.
            Vec3 push = d < 0.1 ? Vec3.m_82498_(0, p.m_146908_()).m_82490_(-0.9)
                    : away.m_82490_(0.9 / d);
            VocNetwork.sendTo(p,
                    new ImpulsePacket((float) push.f_82479_, 0.45F, (float) push.f_82481_));
        }
        level.m_5594_(null, m_20183_(), ModSounds.BOSS_ERUPTION.get(),
                SoundSource.HOSTILE, 2.2F, 0.55F);
        VfxPacket.send(level, m_20182_(),
                VfxPacket.Event.of(
                        VfxPacket.Type.VESSEL_IMPACT, m_20182_(),
                        COLLAPSE, color(), 0.0F));
        VocParticles.sendBurst(level, m_20182_().m_82520_(0, SINGULARITY_HEIGHT, 0),
                0xFFFFFF, 0.3F, 30, 0.6, 0.25);
    }

    private void inflowParticles() {
        // The particle count is 1 + 3 * form * density truncated, so half-formed at density 1
        // gives 2 particles per tick.
        float form = Math.min(1.0F, (float) f_19797_ / delay()); // faint at first, full strength from delay() on
        int n = (int) (1 + 3 * form * VocParticles.density());
        for (int i = 0; i < n; i++) {
            double a = f_19796_.m_188500_() * Math.PI * 2;
            // Particles start between 45% and 95% of the radius and 0.2 to 2.4 above the base.
            double d = radius() * (0.45 + f_19796_.m_188500_() * 0.5);
            double y = m_20186_() + 0.2 + f_19796_.m_188500_() * 2.2;
            // Slow inward drift with a swirl; every third particle is pale.
            double in = d * 0.07;
            // The swirl is a sideways velocity at 45% of the inward one; the vertical velocity
            // closes 7% of the gap to the core height each tick.
            double swirl = in * 0.45;
            m_9236_().m_7106_(GlowParticleOptions
                            .glow(f_19796_.m_188503_(3) == 0 ? 0xE0B0FF : color(), 0.1F, 20),
                    m_20185_() + Math.cos(a) * d, y, m_20189_() + Math.sin(a) * d,
                    -Math.cos(a) * in - Math.sin(a) * swirl,
                    (m_20186_() + SINGULARITY_HEIGHT - y) * 0.07,
                    -Math.sin(a) * in + Math.cos(a) * swirl);
        }
    }

    /** Shape-accurate burst (the player can see the geometry they should have dodged). */
    private void eruptionParticles(ServerLevel level) {
        int color = color();
        switch (shape()) {
            // A radius of 5 gives a burst of 32 particles spread over 2.25 blocks, plus a ground
            // ring of 40 points.
            case CIRCLE -> {
                VocParticles.sendBurst(level, m_20182_().m_82520_(0, 0.3, 0), color, 0.3F,
                        12 + (int) (radius() * 4), radius() * 0.45, 0.06);
                VocParticles.sendRing(level, m_20182_().m_82520_(0, 0.15, 0), radius(), color, 0.2F,
                        16, (int) (radius() * 8));
            }
            case RING -> {
                VocParticles.sendRing(level, m_20182_().m_82520_(0, 0.15, 0), radius(), color, 0.22F,
                        16, (int) (radius() * 8));
                // The second ring sits midway between the inner and outer radius, marking the band
                // that actually strikes.
                VocParticles.sendRing(level, m_20182_().m_82520_(0, 0.15, 0), (radius() + inner()) / 2,
                        color, 0.3F, 16, (int) (radius() * 8));
            }
            case LINE -> {
                Vec3 dir = Vec3.m_82498_(0, m_146908_());
                VocParticles.sendLine(level, m_20182_().m_82520_(0, 0.3, 0),
                        m_20182_().m_82549_(dir.m_82490_(length())).m_82520_(0, 0.3, 0), color, 0.3F, 16, 0.5);
            }
            // Singularity particles come from burnCore() and collapse(), so nothing is added here.
            default -> { }
        }
        level.m_8767_(GlowParticleOptions.glow(0xFFFFFF, 0.2F, 10),
                m_20185_(), m_20186_() + 0.3, m_20189_(), 4, 0.3, 0.1, 0.3, 0.05);
    }

    /** The client VFX event for this shape. */
    private void eruptionVfx(ServerLevel level) {
        // The switch expression must cover every shape; a lingering area sends a fog event
        // carrying the linger length, otherwise a one-off impact.
        VfxPacket.Event ev = switch (shape()) {
            case CIRCLE, RING, SINGULARITY -> linger() > 0
                    ? VfxPacket.Event.of(
                            VfxPacket.Type.VESSEL_FOG, m_20182_(),
                            radius(), color(), linger())
                    : VfxPacket.Event.of(
                            VfxPacket.Type.VESSEL_IMPACT, m_20182_(),
                            radius(), color(), 0.0F);
            // For the line, the event carries the length and the yaw so the client can draw the
            // beam in the right direction.
            case LINE -> VfxPacket.Event.of(
                    VfxPacket.Type.VESSEL_BEAM, m_20182_(),
                    length(), color(), m_146908_());
        };
        VfxPacket.send(level, m_20182_(), ev);
    }

    public boolean contains(Vec3 p) {
        // Any point more than 2.5 blocks above or below the hazard is outside every shape.
        if (Math.abs(p.f_82480_ - m_20186_()) > 2.5) return false;
        double dx = p.f_82479_ - m_20185_(), dz = p.f_82481_ - m_20189_();
        return switch (shape()) {
            case CIRCLE -> dx * dx + dz * dz <= radius() * radius();
            // Example: inner 3 and outer 6; a player 2 away (4 < 9) is in the safe centre, one 4
            // away (16 between 9 and 36) is hit.
            case RING -> {
                double d2 = dx * dx + dz * dz;
                yield d2 <= radius() * radius() && d2 >= inner() * inner();
            }
            case LINE -> {
                Vec3 dir = Vec3.m_82498_(0, m_146908_());
                // along is the distance projected onto the line's direction and side is the
                // perpendicular distance, so the hit area is a rectangle of half-width radius().
                double along = dx * dir.f_82479_ + dz * dir.f_82481_;
                double side = Math.abs(dx * dir.f_82481_ - dz * dir.f_82479_);
                // With length 10 and half-width 1.5, a point 3 ahead and 1 to the side is inside,
                // and a point 2 behind the start is not.
                yield along >= -radius() && along <= length() && side <= radius();
            }
            // Only the core counts for the singularity.
            case SINGULARITY -> dx * dx + dz * dz <= CORE * CORE;
        };
    }

    @Override public boolean m_6087_() { return false; }
    /**
     * Both tag hooks are empty, so no hazard state is written or restored.
     */
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
    /**
     * The distance argument is compared with 96 squared, which is 9216.
     */
    @Override public boolean m_6783_(double dist) { return dist < 96 * 96; }
}
