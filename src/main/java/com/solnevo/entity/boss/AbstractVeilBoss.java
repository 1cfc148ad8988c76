/*
 * Provides the shared behaviour for a family of Monster bosses: fight setup, synced state, a
 * shield that soaks hits, the awakening window, the per-tick arena loop, cleanup, the death
 * sequence and saving. On the server, initFight runs first: it fixes the arena centre, records the
 * starting participants, scales health and starts the invulnerability countdown. Each server tick
 * then counts awakening down, watches for an empty arena, keeps players inside and hands control
 * to the subclass's fightTick; clients run only ambience and edge particles from synced data.
 * Incoming damage passes the real-player filter, the awakening check and the shield before the
 * cap, and the death tick grants rewards once to the participants set. Data the client needs is
 * held in synced entries, while the arena, participants and minions are plain fields saved to NBT.
 */
package com.solnevo.entity.boss;

import com.solnevo.boss.BossClientHooks;
import com.solnevo.boss.arena.BossArena;
import com.solnevo.boss.reward.BossRewards;
import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.entity.projectile.VeilBoltEntity;
import com.solnevo.network.ScreenFxPacket;
import com.solnevo.network.VocNetwork;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

import vazkii.botania.common.handler.BotaniaSounds;

/**
 * Shared scaffolding for the Veil bosses.
 *
 * Concrete bosses only describe themselves:
 * <ul>
 *   <li>{@link #baseHealth()} – single-player HP</li>
 *   <li>{@link #rewardTable()} / {@link #uniqueReward()} / {@link #victoryAdvancement()}</li>
 *   <li>{@link #fightTick(ServerLevel, List)} – the per-tick attack logic</li>
 *   <li>{@link #phaseTitle(int)} and optionally {@link #onPhaseChange(int)}</li>
 * </ul>
 *
 * The shield mechanic, the awakening window, phase sequencing, the arena lock,
 * multiplayer scaling, cleanup, death, rewards and participant tracking live here.
 */
public abstract class AbstractVeilBoss extends Monster implements GeoEntity, ShieldedBoss {

    // ---------------------------------------------------------------------------------------------
    // Constants shared by every boss
    // ---------------------------------------------------------------------------------------------

    public static final float ARENA_RADIUS = 12f;
    /** Larger arena radius used for the Vessel. */
    public static final float VESSEL_RADIUS = 15f;

    /**
     * Upper bound that spawnHazard checks against hazardCount before adding a hazard.
     */
    protected static final int MAX_HAZARDS = 40;
    protected static final int MAX_MINIONS = 8;

    /** Per-hit damage ceiling. */
    private static final float DAMAGE_CAP = 30f;

    /**
     * Overridable radius. Every box, ring and edge in this class reads it: player search, hazard
     * count, cleanup, awakening ring, edge particles and keepInside. keepBossInside receives only
     * the centre.
     */
    public float arenaRadius() {
        return ARENA_RADIUS;
    }

    // ---------------------------------------------------------------------------------------------
    // Synced data
    // ---------------------------------------------------------------------------------------------

    protected static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.m_135353_(AbstractVeilBoss.class, EntityDataSerializers.f_135028_);
    /**
     * The server writes these entries and clients read them through the public getters. The arena
     * and participants are kept separately in fields.
     */
    protected static final EntityDataAccessor<Integer> ANIM = SynchedEntityData.m_135353_(AbstractVeilBoss.class, EntityDataSerializers.f_135028_);
    protected static final EntityDataAccessor<Integer> INVUL = SynchedEntityData.m_135353_(AbstractVeilBoss.class, EntityDataSerializers.f_135028_);
    protected static final EntityDataAccessor<Float> SHIELD = SynchedEntityData.m_135353_(AbstractVeilBoss.class, EntityDataSerializers.f_135029_);
    protected static final EntityDataAccessor<Float> MAX_SHIELD = SynchedEntityData.m_135353_(AbstractVeilBoss.class, EntityDataSerializers.f_135029_);
    protected static final EntityDataAccessor<Boolean> SHIELD_LOCKED = SynchedEntityData.m_135353_(AbstractVeilBoss.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Optional<UUID>> BAR_ID = SynchedEntityData.m_135353_(AbstractVeilBoss.class, EntityDataSerializers.f_135041_);
    protected static final EntityDataAccessor<BlockPos> ARENA_POS = SynchedEntityData.m_135353_(AbstractVeilBoss.class, EntityDataSerializers.f_135038_);
    protected static final EntityDataAccessor<Integer> PLAYERS = SynchedEntityData.m_135353_(AbstractVeilBoss.class, EntityDataSerializers.f_135028_);

    // ---------------------------------------------------------------------------------------------
    // Animation + a bar
    // ---------------------------------------------------------------------------------------------

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The constructor builds one bar per entity instance, on both sides. Players are added to and
     * removed from it by the start and stop tracking overrides, and its progress is set each
     * server tick.
     */
    protected final ServerBossEvent bossEvent;

    /**
     * Holds the starting BlockPos constant until initFight or loading sets it. arenaVisible treats
     * that same constant as "no arena yet".
     */
    protected BlockPos arena = BlockPos.f_121853_;
    /**
     * A set, so repeat hits or ticks from one player collapse into one entry. The whole set is
     * handed to BossRewards.grant on death.
     */
    protected final Set<UUID> participants = new HashSet<>();
    /**
     * Filled by registerMinion and pruned once a second. cleanupArena removes each listed minion
     * by UUID, even outside the cleanup box.
     */
    protected final List<UUID> minions = new ArrayList<>();

    /**
     * Counts consecutive server ticks with nobody in the arena. It is zeroed as soon as one player
     * is found, and it is not written to NBT.
     */
    protected int abandonTicks;
    /**
     * Countdown set by setAnim. When it reaches zero, ANIM returns to BossAnims.NONE.
     */
    protected int animTicks;
    /**
     * Stops BossRewards.grant from running twice. It is saved, so a reload during the death
     * animation cannot grant a second time.
     */
    protected boolean rewarded;
    /**
     * Server copy of the current shield maximum. It is saved as maxShield and mirrored into
     * MAX_SHIELD for clients.
     */
    protected float maxShield = 1f;

    // ---------------------------------------------------------------------------------------------
    // Construction
    // ---------------------------------------------------------------------------------------------

    protected AbstractVeilBoss(EntityType<? extends Monster> type, Level level, BossEvent.BossBarColor barColor) {
        super(type, level);
        // The bar starts with whatever name the entity has at construction. The custom-name
        // override and loading refresh it later.
        this.bossEvent = (ServerBossEvent) new ServerBossEvent(m_5446_(), barColor, BossEvent.BossBarOverlay.NOTCHED_10)
                .m_7003_(true)
                .m_7006_(true);
        this.f_21364_ = 1200;

        // Never despawns.
        m_21530_();

        // Client instances register with BossClientHooks here. Server instances never do.
        if (level.f_46443_) {
            BossClientHooks.track(this);
        }
    }

    /**
     * Gives every synced entry its starting value. PLAYERS starts at 1, so playerCount is never 0
     * before initFight. MAX_SHIELD starts at 1, matching the field.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(PHASE, 0);
        this.f_19804_.m_135372_(ANIM, 0);
        this.f_19804_.m_135372_(INVUL, 0);
        this.f_19804_.m_135372_(SHIELD, 0f);
        this.f_19804_.m_135372_(MAX_SHIELD, 1f);
        this.f_19804_.m_135372_(SHIELD_LOCKED, false);
        this.f_19804_.m_135372_(BAR_ID, Optional.empty());
        this.f_19804_.m_135372_(PLAYERS, 1);
        this.f_19804_.m_135372_(ARENA_POS, BlockPos.f_121853_);
    }

    // ---------------------------------------------------------------------------------------------
    // Spawning / scaling
    // ---------------------------------------------------------------------------------------------

    /**
     * Scales HP to the number of participants and starts the awakening window.
     */
    public void initFight(BlockPos arenaCenter, List<ServerPlayer> participants, int awakeningTicks) {
        // Stores the immutable form of the position, so a mutable position passed in cannot move
        // the arena later.
        this.arena = arenaCenter.m_7949_();
        this.f_19804_.m_135381_(ARENA_POS, arena);

        for (ServerPlayer player : participants) {
            this.participants.add(player.m_20148_());
        }
        // An empty list still counts as one player, so the boss gets solo health rather than a
        // zero multiplier.
        int count = Math.max(1, participants.size());
        this.f_19804_.m_135381_(PLAYERS, count);

        // Each extra player adds 35% of base health. For example, base 400 with 3 players gives
        // 400 × 1.7 = 680, then that is multiplied by the factor taken from bossHealthMultiplier.
        double hp = baseHealth() * (1.0 + 0.35 * (count - 1)) * Cfg.d(VocConfig.SERVER.bossHealthMultiplier);
        // Max health is set before current health because setting health clamps it to the existing
        // maximum. The other order would leave the boss capped at its old max.
        this.m_21051_(Attributes.f_22276_).m_22100_(hp);
        this.m_21153_((float) hp);

        // Starts the awakening countdown that the tick loop decrements. While it is above zero,
        // the damage override refuses every player hit and fightTick is skipped.
        this.f_19804_.m_135381_(INVUL, awakeningTicks);
        // Publishes this bar's UUID so clients can match the bar to this entity.
        this.f_19804_.m_135381_(BAR_ID, Optional.of(this.bossEvent.m_18860_()));
    }

    /** Single-player maximum health. */
    protected abstract double baseHealth();

    // ---------------------------------------------------------------------------------------------
    // Phase management
    // ---------------------------------------------------------------------------------------------

    public int phase() {
        return this.f_19804_.m_135370_(PHASE);
    }

    /**
     * The handler runs only when the value actually changes, so calling setPhase every tick with
     * the same phase is harmless. Loading writes PHASE directly and so never replays the fanfare.
     */
    protected void setPhase(int phase) {
        if (phase != phase()) {
            this.f_19804_.m_135381_(PHASE, phase);
            onPhaseChange(phase);
        }
    }

    /** Called when a new phase begins; plays the phase fanfare. */
    protected void onPhaseChange(int phase) {
        // Gated to the server because it plays sounds, sends bursts and messages players.
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        level.m_5594_(null, m_20183_(), ModSounds.BOSS_PHASE.get(), SoundSource.HOSTILE, 2f, 0.8f);
        VocParticles.sendBurst(level, m_20182_().m_82520_(0, m_20206_() / 2f, 0), 0x9A3BFF, 0.35f, 40, 1.0, 0.15);
        Component title = phaseTitle(phase);
        if (title != null) {
            // The title goes only to players currently inside the arena box, not to everyone
            // tracking the boss. A null title skips the message but keeps the sound, burst and
            // shake.
            for (ServerPlayer player : playersInArena()) {
                player.m_5661_(title.m_6881_().m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), true);
            }
        }
        shake(0.6f, 12);
    }

    /** Action-bar text announced when a phase begins. */
    @Nullable
    protected abstract Component phaseTitle(int phase);

    // ---------------------------------------------------------------------------------------------
    // Animation signalling
    // ---------------------------------------------------------------------------------------------

    public int anim() {
        return this.f_19804_.m_135370_(ANIM);
    }

    /**
     * A ticks value of 0 never counts down, so the animation stays until the next setAnim. For
     * example, ticks 60 resets ANIM to NONE on the 60th following server tick.
     */
    protected void setAnim(int anim, int ticks) {
        this.f_19804_.m_135381_(ANIM, anim);
        this.animTicks = ticks;
    }

    public int invulTicks() {
        return this.f_19804_.m_135370_(INVUL);
    }

    // ---------------------------------------------------------------------------------------------
    // Shield
    // ---------------------------------------------------------------------------------------------

    public float shield() {
        return this.f_19804_.m_135370_(SHIELD);
    }

    public float shieldFraction() {
        // Guards the division; for example, 30 shield out of 120 gives 0.25. raiseShield and the
        // load path both keep maxShield at 1 or more. The synced copy gives clients the maximum too.
        float max = this.f_19804_.m_135370_(MAX_SHIELD);
        return max <= 0f ? 0f : Mth.m_14036_(shield() / max, 0f, 1f);
    }

    public boolean isShieldLocked() {
        return this.f_19804_.m_135370_(SHIELD_LOCKED);
    }

    public int playerCount() {
        return this.f_19804_.m_135370_(PLAYERS);
    }

    public Optional<UUID> barId() {
        return this.f_19804_.m_135370_(BAR_ID);
    }

    public BlockPos arenaCenter() {
        // The arena field is server-only; clients read the synced position.
        return m_9236_().f_46443_ ? this.f_19804_.m_135370_(ARENA_POS) : this.arena;
    }

    // ---------------------------------------------------------------------------------------------
    // Arena
    // ---------------------------------------------------------------------------------------------

    /** The arena edge is shown after phase 1 once an arena position has been synced. */
    public boolean arenaVisible() {
        // Uses only synced values, so it gives the same answer on the client. Phases 0 and 1 never
        // show the edge.
        return phase() > 1 && !this.f_19804_.m_135370_(ARENA_POS).equals(BlockPos.f_121853_);
    }

    // ---------------------------------------------------------------------------------------------
    // Shared spatial helpers
    // ---------------------------------------------------------------------------------------------

    protected Vec3 arenaVec() {
        return Vec3.m_82539_(this.arena);
    }

    /** True if the boss's bounding box fits at {@code feet} without touching any block. */
    protected boolean fits(Vec3 feet) {
        // Shifts the boss's current box by the offset from its position to feet. That works for
        // any box size without rebuilding it from dimensions.
        return this.m_9236_().m_45756_(this, this.m_20191_().m_82383_(feet.m_82546_(m_20182_())));
    }

    /** A random spot within {@code maxDistance} of the arena centre where the boss fits, or null. */
    @Nullable
    protected Vec3 randomFreeSpot(double maxDistance) {
        Vec3 centre = arenaVec();
        // Makes up to 50 attempts, then gives up with null. Each candidate sits at the centre's
        // height in a square of side 2 × maxDistance. For example, with maxDistance 10 the point
        // (9, 0, 9) is 12.7 away and is rejected.
        for (int i = 0; i < 50; i++) {
            Vec3 spot = centre.m_82520_(
                    (this.f_19796_.m_188500_() - 0.5) * maxDistance * 2.0,
                    0.0,
                    (this.f_19796_.m_188500_() - 0.5) * maxDistance * 2.0);
            // Must also lie within the horizontal radius, not just the square.
            if (spot.m_82546_(centre).m_165924_() <= maxDistance && fits(spot)) {
                return spot;
            }
        }
        return null;
    }

    /** Raise a shield. {@code locked} shields cannot be damaged by players. */
    protected void raiseShield(float hp, boolean locked) {
        // A non-positive hp becomes 1, keeping shieldFraction's divisor positive. The shield
        // always starts full, at the new maximum.
        this.maxShield = Math.max(1f, hp);
        this.f_19804_.m_135381_(MAX_SHIELD, this.maxShield);
        this.f_19804_.m_135381_(SHIELD, this.maxShield);
        this.f_19804_.m_135381_(SHIELD_LOCKED, locked);
        if (m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, m_20183_(), ModSounds.BOSS_SHIELD.get(), SoundSource.HOSTILE, 1.5f, 0.9f);
        }
    }

    protected void dropShield() {
        this.f_19804_.m_135381_(SHIELD, 0f);
        this.f_19804_.m_135381_(SHIELD_LOCKED, false);
    }

    @Override
    public boolean isShieldUp() {
        return shield() > 0f;
    }

    @Override
    public void damageShield(Player attacker, float amount) {
        // Three exits: no shield, a locked shield, or an attacker that fails isRealPlayer. Shield
        // hits from a valid player also enrol that player as a participant.
        if (!isShieldUp() || isShieldLocked() || !isRealPlayer(attacker)) {
            return;
        }
        this.participants.add(attacker.m_20148_());

        // The stored value is clamped at 0, but the break test uses the unclamped remainder. For
        // example, shield 10 hit for 12 stores 0 and breaks. The 2 points of overflow are dropped
        // and never reach health.
        float remaining = shield() - amount;
        this.f_19804_.m_135381_(SHIELD, Math.max(0f, remaining));

        if (m_9236_() instanceof ServerLevel level) {
            VocParticles.sendBurst(level, m_20182_().m_82520_(0, m_20206_() / 2f, 0), 0xC04BFF, 0.2f, 6, 0.8, 0.05);
            // The break fires only on the hit that empties the shield. Afterwards isShieldUp is
            // false, so later calls exit early.
            if (remaining <= 0f) {
                onShieldBroken(level);
            }
        }
    }

    protected void onShieldBroken(ServerLevel level) {
        level.m_5594_(null, m_20183_(), SoundEvents.f_11983_, SoundSource.HOSTILE, 2f, 0.6f);
        VocParticles.sendBurst(level, m_20182_().m_82520_(0, m_20206_() / 2f, 0), 0xE0B0FF, 0.3f, 50, 1.2, 0.2);
        shake(0.5f, 8);
    }

    /**
     * Shared test used by the damage override and damageShield to decide who can hurt the boss.
     */
    public static boolean isRealPlayer(@Nullable Entity entity) {
        return entity instanceof Player player
                && !(player instanceof FakePlayer)
                // Spectators do not take part in the fight.
                && !player.m_5833_();
    }

    // ---------------------------------------------------------------------------------------------
    // Damage
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // This tagged source skips the player filter, the awakening guard, the shield and the
        // damage cap entirely.
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            // Damage of this tagged type always goes through unchanged.
            return super.m_6469_(source, amount);
        }
        Entity attacker = source.m_7639_();
        // Anything that fails isRealPlayer deals no damage: mobs, fake players, spectators or no
        // attacker at all.
        if (!isRealPlayer(attacker)) {
            return false;
        }

        // While the boss is still awakening it takes no damage at all.
        if (invulTicks() > 0) {
            return false;
        }

        // Recorded before the shield check, so a player who only chips the shield still counts for
        // rewards.
        this.participants.add(attacker.m_20148_());

        if (isShieldUp()) {
            // While shielded, hits only ever chip the shield; the boss itself is safe.
            damageShield((Player) attacker, amount * 0.5f);
            return false;
        }

        // The multiplier is applied first, then the cap. For example, a 50-point hit with
        // multiplier 1 deals 30, and a 40-point hit with multiplier 0.5 deals 20.
        float scaled = Math.min(DAMAGE_CAP, amount * incomingDamageMultiplier());
        boolean hurt = super.m_6469_(source, scaled);
        // The hurt sound plays on about one successful hit in three, with pitch between 0.9 and
        // 1.1.
        if (hurt && m_9236_() instanceof ServerLevel level && this.f_19796_.m_188503_(3) == 0) {
            level.m_5594_(null, m_20183_(), ModSounds.BOSS_HURT.get(), SoundSource.HOSTILE, 1f,
                    0.9f + this.f_19796_.m_188501_() * 0.2f);
        }
        return hurt;
    }

    /** Hook for incoming-damage reductions. */
    protected float incomingDamageMultiplier() {
        // Subclasses return a factor below 1 to reduce damage. The result is still capped at
        // DAMAGE_CAP afterwards.
        return 1f;
    }

    /** Outgoing damage scaled by the configured boss damage multiplier. */
    protected float scaledDamage(float base) {
        // For example, base 8 with a multiplier of 1.5 deals 12.
        return (float) (base * Cfg.d(VocConfig.SERVER.bossDamageMultiplier));
    }

    /** Attack pause scaled by the configured attack frequency, never below 6 ticks. */
    protected int scaledPause(int ticks) {
        // A higher frequency setting means a shorter pause. For example, 40 ticks at frequency 2
        // gives 20. A result of 5 is raised to 6.
        return Math.max(6, (int) Math.round(ticks / Cfg.d(VocConfig.SERVER.bossAttackFrequency)));
    }

    /**
     * Matches the owner tag written by registerMinion against this boss's UUID. Entities owned by
     * another boss are not allies; other cases defer to the parent's team rules.
     */
    @Override
    public boolean m_7307_(Entity other) {
        if (other == this) {
            return true;
        }
        // Entities tagged with this boss as owner are its allies.
        if (other.getPersistentData().m_128403_("solnevo_boss_owner")
                && other.getPersistentData().m_128342_("solnevo_boss_owner").equals(m_20148_())) {
            return true;
        }
        return super.m_7307_(other);
    }

    /**
     * These overrides return a fixed answer and ignore their arguments.
     */
    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        return false;
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    @Override
    protected boolean m_8028_() {
        return true;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // Server-side tick
    // ---------------------------------------------------------------------------------------------

    @Override
    public void m_8107_() {
        // The parent step runs first on both sides. Clients then return after visuals and never
        // reach the server logic below.
        super.m_8107_();
        if (m_9236_().f_46443_) {
            clientEffects();
            if (arenaVisible()) {
                arenaEdgeParticles();
            }
            return;
        }

        // The cast holds because the client branch above has already returned.
        ServerLevel level = (ServerLevel) m_9236_();
        // Bar progress is the health fraction. For example, 340 of 680 shows half.
        this.bossEvent.m_142711_(m_21223_() / m_21233_());

        // Pre-decrement: with animTicks 1, this tick reaches 0 and resets ANIM.
        if (this.animTicks > 0 && --this.animTicks == 0) {
            this.f_19804_.m_135381_(ANIM, BossAnims.NONE);
        }

        // The stored value is decremented, but awakeningTick receives the pre-decrement count. For
        // example, a window of 100 passes 100 down to 1. fightTick first runs on the tick after
        // the one that reaches 0.
        int invul = invulTicks();
        if (invul > 0) {
            this.f_19804_.m_135381_(INVUL, invul - 1);
            awakeningTick(level, invul);
            return;
        }

        List<ServerPlayer> players = playersInArena();
        if (players.isEmpty()) {
            // Resets after more than the configured seconds of empty ticks. For example, 30
            // seconds triggers on the 601st consecutive empty tick. resetFight discards the boss,
            // so no rewards follow.
            if (++this.abandonTicks > Cfg.i(VocConfig.SERVER.arenaAbandonSeconds) * 20) {
                resetFight(level, Component.m_237115_("solnevo.boss.reset_abandoned"));
            }
            return;
        }
        this.abandonTicks = 0;
        // Only the synced count follows the live number of players. Max health stays as initFight
        // set it.
        this.f_19804_.m_135381_(PLAYERS, Math.max(1, players.size()));
        for (ServerPlayer player : players) {
            this.participants.add(player.m_20148_());
            // Anyone found in the arena box is enrolled as a participant, even without dealing
            // damage.
            BossArena.keepInside(player, this.arena, arenaRadius());
        }

        // Once a second: forget dead minions and keep the boss itself inside the arena.
        if (this.f_19797_ % 20 == 0) {
            // A minion that cannot be found in the level, or is no longer alive, is dropped from
            // the list.
            this.minions.removeIf(id -> level.m_8791_(id) == null || level.m_8791_(id).m_6084_() == false);
            BossArena.keepBossInside(this, this.arena);
        }

        fightTick(level, players);
    }

    /**
     * The awakening window: the boss takes no damage. If {@link #risesOnAwakening()}
     * it drifts slowly upward.
     */
    protected void awakeningTick(ServerLevel level, int ticksLeft) {
        // Each awakening tick sets an upward velocity of 0.02 and moves by it under the boss's own
        // movement.
        if (risesOnAwakening()) {
            m_20334_(0, 0.02, 0);
            m_6478_(MoverType.SELF, m_20184_());
        }

        // A ring is sent on every fourth count. For example, a 100-tick window sends rings at 100,
        // 96 … 4, which is 25 rings.
        if (ticksLeft % 4 == 0) {
            VocParticles.sendRing(level, arenaVec().m_82520_(0, 0.2, 0), arenaRadius(), 0x9A3BFF, 0.2f, 30, 48);
        }

        // Count 1 is the last awakening tick, so onAwakened fires exactly once per window, just
        // before fightTick takes over.
        if (ticksLeft == 1) {
            onAwakened(level);
        }
    }

    /** What happens on the last tick of the awakening window – entrance effects. */
    protected void onAwakened(ServerLevel level) {}

    /** Whether this boss drifts up when it awakens. */
    protected boolean risesOnAwakening() {
        return true;
    }

    /** The per-boss attack loop. Only ever called once invulnerability has ended. */
    protected abstract void fightTick(ServerLevel level, List<ServerPlayer> players);

    /** Client-only ambience, run every client tick. */
    protected void clientEffects() {}

    // ---------------------------------------------------------------------------------------------
    // Shared fight utilities
    // ---------------------------------------------------------------------------------------------

    public List<ServerPlayer> playersInArena() {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return List.of();
        }
        // The box is square, not circular: the arena block inflated by radius + 3 horizontally and
        // 8 vertically. With radius 12 it spans 31 × 17 × 31 blocks, so corner players beyond the
        // radius still count.
        AABB box = new AABB(this.arena).m_82377_(arenaRadius() + 3, 8, arenaRadius() + 3);
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_6084_() && !player.m_5833_() && !(player instanceof FakePlayer) && box.m_82390_(player.m_20182_())) {
                out.add(player);
            }
        }
        return out;
    }

    @Nullable
    protected ServerPlayer pickTarget(List<ServerPlayer> players) {
        if (players.isEmpty()) {
            return null;
        }
        // Keep the current target 75% of the time, otherwise pick a random one.
        if (m_5448_() instanceof ServerPlayer current && players.contains(current) && this.f_19796_.m_188503_(4) != 0) {
            return current;
        }
        // setTarget runs only when a new pick is made. A kept target is returned without being
        // reassigned.
        ServerPlayer target = players.get(this.f_19796_.m_188503_(players.size()));
        m_6710_(target);
        return target;
    }

    /** How many hazards are currently inside the arena (for spawn throttling). */
    protected int hazardCount(ServerLevel level) {
        return level.m_45976_(VeilHazardEntity.class, new AABB(this.arena).m_82377_(arenaRadius() + 4, 8, arenaRadius() + 4)).size();
    }

    /**
     * When the count has reached MAX_HAZARDS, the hazard is silently not added. For example, at 39
     * it spawns and makes 40; at 40 it is dropped.
     */
    protected void spawnHazard(ServerLevel level, VeilHazardEntity hazard) {
        if (hazardCount(level) < MAX_HAZARDS) {
            level.m_7967_(hazard);
        }
    }

    /**
     * Client-only; it reads the synced centre because the arena field is not set on clients.
     */
    private void arenaEdgeParticles() {
        BlockPos centre = this.f_19804_.m_135370_(ARENA_POS);
        // The random float spreads the fractional part of the density. For example, density 0.6
        // gives 2.4 plus [0, 1), so 2 particles or, 40% of the time, 3.
        int count = (int) (4 * VocParticles.density() + this.f_19796_.m_188501_());
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            // One particle in four uses the lighter colour. Each is placed on the circle of
            // arenaRadius around the block centre, 0.1 to 0.7 above it, with a slight upward
            // drift.
            m_9236_().m_7106_(GlowParticleOptions.glow(this.f_19796_.m_188503_(4) == 0 ? 0xE0B0FF : 0xB54DFF, 0.14f, 36),
                    centre.m_123341_() + 0.5 + Math.cos(angle) * arenaRadius(),
                    centre.m_123342_() + 0.1 + this.f_19796_.m_188500_() * 0.6,
                    centre.m_123343_() + 0.5 + Math.sin(angle) * arenaRadius(),
                    0, 0.03 + this.f_19796_.m_188500_() * 0.03, 0);
        }
    }

    /**
     * Picks its own random arena player and ignores pickTarget's choice. The bolt leaves within
     * ±0.15 horizontally of a point 0.4 above the boss's height.
     */
    protected void fireMissile(ServerLevel level, float damage) {
        List<ServerPlayer> players = playersInArena();
        if (players.isEmpty()) {
            return;
        }
        Vec3 from = m_20182_().m_82520_((this.f_19796_.m_188500_() - 0.5) * 0.3, m_20206_() + 0.4, (this.f_19796_.m_188500_() - 0.5) * 0.3);
        VeilBoltEntity bolt = VeilBoltEntity.seekerFromBoss(level, this, from,
                players.get(this.f_19796_.m_188503_(players.size())), damage, 70);
        level.m_7967_(bolt);
        m_5496_(BotaniaSounds.missile, 1f, 0.8f + this.f_19796_.m_188501_() * 0.2f);
    }

    /**
     * Spawns within ±1.25 blocks horizontally, 2.5 above the boss. The pixie is not passed to
     * registerMinion here, so it is not in the minions list.
     */
    protected void spawnPixie(ServerLevel level, ServerPlayer target) {
        DarkPixieEntity pixie = new DarkPixieEntity(ModEntities.DARK_PIXIE.get(), level);
        pixie.m_6034_(m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2.5, m_20186_() + 2.5, m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2.5);
        pixie.setProps(target, this, 0, 1.0f);
        // Called after the position is set, so it sees the spawn point rather than the default
        // position.
        pixie.captureHoverOrigin();
        pixie.m_6518_(level, level.m_6436_(pixie.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        level.m_7967_(pixie);
    }

    /**
     * Sent only to players inside the arena box, not to everyone near the boss.
     */
    protected void shake(float intensity, int ticks) {
        for (ServerPlayer player : playersInArena()) {
            VocNetwork.sendTo(player, new ScreenFxPacket(intensity, ticks, 0x4B0F86));
        }
    }

    /**
     * Writes both records the class depends on. The persistent tag drives the allied test and
     * cleanup's owner match; the list drives the once-a-second pruning and removal by UUID.
     */
    protected void registerMinion(Mob mob) {
        mob.getPersistentData().m_128362_("solnevo_boss_owner", m_20148_());
        this.minions.add(mob.m_20148_());
    }

    // ---------------------------------------------------------------------------------------------
    // Reset / cleanup
    // ---------------------------------------------------------------------------------------------

    public void resetFight(ServerLevel level, Component reason) {
        for (ServerPlayer player : level.m_45976_(ServerPlayer.class, new AABB(this.arena).m_82400_(48))) {
            player.m_5661_(reason.m_6881_().m_130940_(ChatFormatting.GRAY), false);
        }
        cleanupArena(level);
        VocParticles.sendSmoke(level, m_20182_().m_82520_(0, 1, 0), 0x14051F, 0.6f, 40, 1.0);
        m_146870_();
    }

    /**
     * With restoreArenaOnEnd off, nothing is removed, and the minions list is left as it is.
     */
    protected void cleanupArena(ServerLevel level) {
        // Removes this boss's minions, hazards, crystals and anything tagged with it as owner.
        if (!Cfg.b(VocConfig.SERVER.restoreArenaOnEnd)) {
            return;
        }
        for (UUID id : this.minions) {
            Entity entity = level.m_8791_(id);
            if (entity != null) {
                entity.m_146870_();
            }
        }
        this.minions.clear();

        // Removes every VeilHazardEntity and RagnarokCrystalEntity in the box whoever owns them,
        // plus any entity tagged with this boss as owner.
        for (Entity entity : level.m_6443_(Entity.class,
                new AABB(this.arena).m_82377_(arenaRadius() + 4, 10, arenaRadius() + 4),
                candidate -> candidate instanceof VeilHazardEntity
                        || candidate instanceof RagnarokCrystalEntity
                        || (candidate.getPersistentData().m_128403_("solnevo_boss_owner")
                        && candidate.getPersistentData().m_128342_("solnevo_boss_owner").equals(m_20148_())))) {
            entity.m_146870_();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Death, rewards, advancement
    // ---------------------------------------------------------------------------------------------

    /** The loot table every participant rolls. */
    protected abstract ResourceLocation rewardTable();

    /** The signature unique for this boss, or null if it has none. */
    @Nullable
    protected abstract ItemStack uniqueReward();

    protected abstract ResourceLocation victoryAdvancement();

    /**
     * Drives the death sequence from the death-time counter. Tick 1 starts the animation, sound,
     * cleanup and shake. A burst plays every 5 ticks, 12 in all by tick 60. At tick 60 rewards are
     * granted once and the boss is removed.
     */
    @Override
    protected void m_6153_() {
        this.f_20919_++;
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }

        if (this.f_20919_ == 1) {
            setAnim(BossAnims.DEATH, 60);
            level.m_5594_(null, m_20183_(), ModSounds.BOSS_DEATH.get(), SoundSource.HOSTILE, 3f, 0.8f);
            cleanupArena(level);
            shake(0.8f, 30);
        }
        if (this.f_20919_ % 5 == 0) {
            VocParticles.sendBurst(level, m_20182_().m_82520_(0, m_20206_() / 2f, 0), 0x9A3BFF, 0.3f, 12, 0.8, 0.1);
        }
        // The removed check keeps removal from repeating. The rewarded flag also survives saving,
        // so a reload mid-death cannot grant twice.
        if (this.f_20919_ >= 60 && !m_213877_()) {
            if (!this.rewarded) {
                this.rewarded = true;
                BossRewards.grant(level, this, this.participants, rewardTable(), uniqueReward(), victoryAdvancement());
            }
            VocParticles.sendBurst(level, m_20182_().m_82520_(0, m_20206_() / 2f, 0), 0xFFFFFF, 0.4f, 60, 1.5, 0.3);
            m_142687_(RemovalReason.KILLED);
        }
    }

    /**
     * The override is empty, so the parent's behaviour for this hook does not run.
     */
    @Override
    protected void m_6668_(DamageSource source) {}

    // ---------------------------------------------------------------------------------------------
    // Tracking (bar, name, persistence)
    // ---------------------------------------------------------------------------------------------

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    /**
     * After renaming, the bar title is copied from the new display name.
     */
    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        this.bossEvent.m_6456_(this.m_5446_());
    }

    /**
     * maxShield is saved from the field and the rest from synced values. Participants and minions
     * are stored as UUID strings. animTicks and abandonTicks are not written.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("arena", NbtUtils.m_129224_(this.arena));
        tag.m_128405_("phase", phase());
        tag.m_128405_("invul", invulTicks());
        tag.m_128350_("shield", shield());
        tag.m_128350_("maxShield", this.maxShield);
        tag.m_128379_("shieldLocked", isShieldLocked());
        tag.m_128379_("rewarded", this.rewarded);
        tag.m_128405_("players", playerCount());

        ListTag list = new ListTag();
        for (UUID id : this.participants) {
            list.add(StringTag.m_129297_(id.toString()));
        }
        tag.m_128365_("participants", list);

        ListTag mins = new ListTag();
        for (UUID id : this.minions) {
            mins.add(StringTag.m_129297_(id.toString()));
        }
        tag.m_128365_("minions", mins);
    }

    /**
     * Values are written straight into synced data, so setPhase's fanfare does not replay. A
     * missing maxShield reads as 0 and becomes 1; a missing players value becomes 1.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.arena = NbtUtils.m_129239_(tag.m_128469_("arena"));
        this.f_19804_.m_135381_(ARENA_POS, this.arena);
        this.f_19804_.m_135381_(PHASE, tag.m_128451_("phase"));
        this.f_19804_.m_135381_(INVUL, tag.m_128451_("invul"));
        this.maxShield = Math.max(1f, tag.m_128457_("maxShield"));
        this.f_19804_.m_135381_(MAX_SHIELD, this.maxShield);
        this.f_19804_.m_135381_(SHIELD, tag.m_128457_("shield"));
        this.f_19804_.m_135381_(SHIELD_LOCKED, tag.m_128471_("shieldLocked"));
        this.f_19804_.m_135381_(PLAYERS, Math.max(1, tag.m_128451_("players")));
        this.rewarded = tag.m_128471_("rewarded");

        this.participants.clear();
        // Type 8 is the NBT string tag id, matching the StringTag entries written on save.
        for (Tag t : tag.m_128437_("participants", 8)) {
            this.participants.add(UUID.fromString(t.m_7916_()));
        }
        this.minions.clear();
        for (Tag t : tag.m_128437_("minions", 8)) {
            this.minions.add(UUID.fromString(t.m_7916_()));
        }

        // The bar's UUID is not stored, so this instance's bar id is republished on every load.
        this.f_19804_.m_135381_(BAR_ID, Optional.of(this.bossEvent.m_18860_()));
        // Only a custom name needs pushing to the bar; otherwise it keeps the name it got at
        // construction.
        if (m_8077_()) {
            this.bossEvent.m_6456_(this.m_5446_());
        }
    }

    /**
     * Returns the single cache created with the entity, never a new one per call.
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
