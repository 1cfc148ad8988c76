/*
 * Runs a server-driven boss fight with a scripted awakening flight followed by three combat
 * phases: Crown, Torn Veil and Ragnarök. The phase advances by health fraction. On each fight tick
 * the Vessel first updates its phase. It then either advances the Ragnarök countdown or faces a
 * target, runs the background rhythm of teleports, fog, landmines and missiles, and steps a
 * one-at-a-time attack state machine held in attack, attackTick and pause. Ragnarök spawns a ring
 * of crystals tracked by UUID; the cast ends early once all are gone and otherwise deals lethal
 * damage at the end. The phase and the Ragnarök counter are synched to clients, and the remaining
 * state round-trips through the save tag.
 */
package com.solnevo.entity.boss;

import com.solnevo.SolneVo;
import com.solnevo.entity.projectile.VeilBoltEntity;
import com.solnevo.network.VfxPacket;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModItems;
import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

import vazkii.botania.common.entity.BotaniaEntities;
import vazkii.botania.common.entity.MagicLandmineEntity;
import vazkii.botania.common.handler.BotaniaSounds;

/**
 * The Void Vessel boss: a scripted awakening flight, then Crown, Torn Veil and
 * Ragnarök phases. A Gaia-style rhythm of teleports, fog, wither zones and
 * missiles runs under every attack; Ragnarök shields the Vessel until its
 * crystals are broken or the cast runs out.
 */
public class VoidVesselEntity extends AbstractVeilBoss {

    // Phase ids.
    public static final int P_AWAKENING = 1;
    /**
     * The phase ids must stay ascending, because phase() >= P_TORN_VEIL checks and the load-time
     * clamp compare them numerically.
     */
    public static final int P_CROWN = 2;
    public static final int P_TORN_VEIL = 3;
    public static final int P_RAGNAROK = 4;

    // Length of the awakening flight in ticks.
    public static final int AWAKENING_TICKS = 200;
    // Fraction of the awakening at which the Vessel starts rising.
    public static final float POP_AT = 0.15f;
    // Fraction of the awakening at which the Vessel starts descending to its landing spot.
    public static final float DESCENT_AT = 0.88f;
    // Flight altitude above the arena centre during the lift.
    private static final double SKY_HEIGHT = 7.0;
    // Length of the Ragnarök cast in ticks.
    public static final int RAGNAROK_TICKS = 600;

    /**
     * This radius bounds teleport spots, random landmine placement, beam length, singularity
     * clamping and both Ragnarök rings.
     */
    @Override
    public float arenaRadius() {
        return VESSEL_RADIUS;
    }

    // -1 = inactive; non-negative = ragnarök ticks elapsed.
    private static final EntityDataAccessor<Integer> RAGNAROK = SynchedEntityData.m_135353_(VoidVesselEntity.class,
            EntityDataSerializers.f_135028_);
    // Torn Veil opens at 66 %; Ragnarök (P_RAGNAROK) at 33 %.
    public static final float PHASE_TWO_AT = 0.66f;
    /**
     * Both thresholds are compared against current health divided by max health in updatePhase.
     */
    public static final float PHASE_THREE_AT = 0.33f;

    /**
     * These looping gait animations are the fallback in registerControllers whenever no authored
     * boss animation is active.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation MOVE = RawAnimation.begin().thenLoop("move");

    /**
     * This is the number of crystals spawned by startRagnarok, spaced evenly on a ring of radius
     * 8.5.
     */
    private static final int CRYSTALS = 4;
    private static final float CRYSTAL_HEALTH = 80f;

    /**
     * These are packed RGB colours handed to the hazard, particle and VFX packet calls below.
     */
    private static final int COLOR_SHARD = 0xC04BFF;
    private static final int COLOR_SLAM = 0x7CFF7A;
    private static final int COLOR_BEAM = 0x5B2BFF;
    private static final int COLOR_FOG = 0x2A0A44;
    private static final int COLOR_RAGNAROK = 0xFF3040;
    private static final int COLOR_SINGULARITY = 0xB54DFF;

    /**
     * This is the radius and the two tick counts passed straight to VeilHazardEntity.singularity.
     */
    private static final float SINGULARITY_RADIUS = 9f;
    private static final int SINGULARITY_FORM = 20;
    private static final int SINGULARITY_PULL = 60;

    /**
     * Null means no attack is running, and the pause countdown is ticking toward the next
     * chooseAttack.
     */
    @Nullable
    private Attack attack;
    /**
     * This counts fight ticks since startAttack. It is incremented before runAttack, so the first
     * runAttack call sees 1.
     */
    private int attackTick;

    private enum Attack {
        SHARDS,
        SLAM,
        BEAMS,
        QUADRANTS,
        SINGULARITY
    }

    /**
     * This counts ticks until the next attack choice. It only decrements while no attack runs and
     * Ragnarök is inactive, and endAttack or endRagnarok sets it again.
     */
    private int pause = 40;
    /**
     * This is the countdown to the next teleport in gaiaRhythm. The first teleport comes 60 rhythm
     * ticks into the fight.
     */
    private int tpDelay = 60;
    /**
     * This is the server-side copy of the RAGNAROK synched value: -1 when inactive, otherwise the
     * number of cast ticks elapsed.
     */
    private int ragnarokTicks = -1;
    /**
     * Only a broken cast sets this flag. A cast that runs out leaves it false, so updatePhase
     * starts Ragnarök again on the next fight tick while the phase is still P_RAGNAROK.
     */
    private boolean ragnarokDone;
    /**
     * These are the UUIDs of the crystals still standing. They are resolved through the level each
     * tick rather than held as entity references.
     */
    private final List<UUID> crystals = new ArrayList<>();

    /**
     * The Vessel is built with a purple boss bar and dressed in the full Obscurancia set.
     */
    public VoidVesselEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level, BossEvent.BossBarColor.PURPLE);
        wear(EquipmentSlot.HEAD, ModItems.OBSCURANCIA_HELMET.get());
        wear(EquipmentSlot.CHEST, ModItems.OBSCURANCIA_CHESTPLATE.get());
        wear(EquipmentSlot.LEGS, ModItems.OBSCURANCIA_LEGGINGS.get());
        wear(EquipmentSlot.FEET, ModItems.OBSCURANCIA_BOOTS.get());
    }

    private void wear(EquipmentSlot slot, Item item) {
        ItemStack stack = new ItemStack(item);
        // Each worn piece is marked with the boolean solnevo_boss_worn tag before it is equipped.
        stack.m_41784_().m_128379_("solnevo_boss_worn", true);
        m_8061_(slot, stack);
        // The Vessel never drops its worn armour.
        m_21409_(slot, 0f);
    }

    /**
     * These are the attribute defaults for the entity type. The separate 1200 value from
     * baseHealth is supplied to the base class through its own hook.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 1000.0D)
                .m_22268_(Attributes.f_22284_, -4.75D)
                .m_22268_(Attributes.f_22285_, -4D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22277_, 48.0D);
    }

    @Override
    protected double baseHealth() {
        return 1200.0;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The default is -1 so that clients read the cast as inactive until startRagnarok writes
        // 0.
        f_19804_.m_135372_(RAGNAROK, -1);
    }

    /**
     * This reads the synched counter, so it is meaningful on the client too. For example, 300
     * means the cast is half way through its 600 ticks.
     */
    public int ragnarokTicks() {
        return f_19804_.m_135370_(RAGNAROK);
    }

    @Override
    public void initFight(BlockPos arenaCenter, List<ServerPlayer> players, int awakeningTicks) {
        super.initFight(arenaCenter, players, awakeningTicks);
        // The phase is forced to P_AWAKENING so that awakeningTick runs the flight and the tick
        // override skips its post-awakening resets.
        f_19804_.m_135381_(PHASE, P_AWAKENING);
        // Awakening anim plays through the whole awakening.
        setAnim(BossAnims.AWAKEN, awakeningTicks);
        // Packets, sounds and effects are only issued on the server level. Each starting player
        // gets a 100-tick effect at amplifier 0 with ambient and particles both off.
        if (m_9236_() instanceof ServerLevel l) {
            VfxPacket.send(l, arenaVec(), VfxPacket.Event.of(
                    VfxPacket.Type.VOID_AWAKENING, arenaVec(), arenaRadius(), 0, awakeningTicks));
            for (ServerPlayer p : players)
                p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
        }
    }

    /** Drives the awakening flight and its engine sound sequence. */
    @Override
    protected void awakeningTick(ServerLevel level, int remaining) {
        // t counts up from 0 when remaining equals AWAKENING_TICKS. For example, remaining 170
        // gives t 30, the tick on which awakeningFlight plays its impact burst.
        int t = AWAKENING_TICKS - remaining;
        // The flight runs before the base tick, which ends the awakening on its last tick.
        if (phase() == P_AWAKENING)
            awakeningFlight(level, t, remaining);
        super.awakeningTick(level, remaining);

        // Engine sequence: faster ticks as resonance builds.
        int every = remaining > 100 ? 40 : remaining > 40 ? 20 : 8;
        if (t % every == 0) {
            // The pitch climbs linearly from 0.5 to 1.1 over the awakening. At t 100 it is 0.5 +
            // 0.5 * 0.6 = 0.8.
            level.m_5594_(null, m_20183_(), ModSounds.RIFT_AMBIENT.get(),
                    SoundSource.HOSTILE, 2.5f, 0.5f + (t / (float) AWAKENING_TICKS) * 0.6f);
        }
        if (remaining == 40) {
            level.m_5594_(null, m_20183_(), ModSounds.CONVERGENCE_START.get(),
                    SoundSource.HOSTILE, 3.0f, 0.5f);
        }
        // The last awakening tick plays the summon and eruption sounds together with a
        // full-strength shake.
        if (remaining == 1) {
            level.m_5594_(null, m_20183_(), ModSounds.BOSS_SUMMON.get(),
                    SoundSource.HOSTILE, 4.0f, 0.60f);
            level.m_5594_(null, m_20183_(), ModSounds.BOSS_ERUPTION.get(),
                    SoundSource.HOSTILE, 4.0f, 0.5f);
            shake(1f, 30);
        }
    }

    /** Once the awakening is over, restores gravity and collision and re-dresses
     *  any missing armour pieces. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // The tick runs its resets only on the server and only once the awakening is over, because
        // the flight needs noclip and no-gravity to stay set.
        if (m_9236_().f_46443_ || phase() == P_AWAKENING)
            return;

        // This clears the no-gravity and noclip state the flight left behind, in case the final
        // flight tick did not.
        if (m_20068_())
            m_20242_(false);
        f_19794_ = false;

        // Any armour slot found empty is refilled every tick, so the Vessel is never seen without
        // its set.
        if (m_6844_(EquipmentSlot.HEAD).m_41619_())
            wear(EquipmentSlot.HEAD, ModItems.OBSCURANCIA_HELMET.get());
        if (m_6844_(EquipmentSlot.CHEST).m_41619_())
            wear(EquipmentSlot.CHEST, ModItems.OBSCURANCIA_CHESTPLATE.get());
        if (m_6844_(EquipmentSlot.LEGS).m_41619_())
            wear(EquipmentSlot.LEGS, ModItems.OBSCURANCIA_LEGGINGS.get());
        if (m_6844_(EquipmentSlot.FEET).m_41619_())
            wear(EquipmentSlot.FEET, ModItems.OBSCURANCIA_BOOTS.get());
    }

    /** Scripted awakening path: hovers low until POP, rises smoothly to
     *  SKY_HEIGHT by DESCENT, then drops onto a spot beside the arena centre. */
    private void awakeningFlight(ServerLevel level, int t, int remaining) {
        // p maps the flight onto 0 to 1. POP_AT at 0.15 is t 30, and DESCENT_AT at 0.88 is t 176.
        float p = t / (float) AWAKENING_TICKS;
        Vec3 c = arenaVec();
        Vec3 pos;
        if (p < DESCENT_AT) {
            // rise runs from 0 to 1 between POP_AT and DESCENT_AT. For example, at t 103 p is
            // 0.515 and rise is 0.5.
            float rise = Mth.m_14036_((p - POP_AT) / (DESCENT_AT - POP_AT), 0f, 1f);
            // This is a smoothstep curve scaled by 5.9. At rise 0.5 the lift is 5.9 * 0.25 * 2 =
            // 2.95, giving 1.1 + 2.95 = 4.05 above the centre, and at rise 1 it gives 1.1 + 5.9 =
            // 7.0, matching SKY_HEIGHT.
            double lift = 5.9 * Mth.m_14036_(rise, 0f, 1f)
                    * Mth.m_14036_(rise, 0f, 1f) * (3 - 2 * rise);
            pos = c.m_82520_(0, 1.1 + lift, 0);
        } else {
            // Horizontal lerp to the landing spot, accelerating vertical fall.
            if (landing == null) landing = besideBeacon();
            // The descent spans 0.115 of the awakening, about 23 ticks. On the last tick, t 199, p
            // is 0.995, so d reaches exactly 1 and the Vessel sits on the landing spot.
            float d = Mth.m_14036_((p - DESCENT_AT) / 0.115f, 0f, 1f);
            Vec3 top = c.m_82520_(0, SKY_HEIGHT, 0);
            Vec3 flat = top.m_165921_(landing, d);
            // The horizontal position moves linearly with d, while the height falls with d
            // squared. At d 0.5 the Vessel has covered half the horizontal distance but only a
            // quarter of the drop.
            pos = new Vec3(flat.f_82479_, top.f_82480_ + (landing.f_82480_ - top.f_82480_) * d * d, flat.f_82481_);
        }
        // t 30 is the POP_AT tick, so the impact flash and sound mark the moment the rise begins.
        if (t == 30) {
            VfxPacket.send(level, pos, VfxPacket.Event.of(VfxPacket.Type.VESSEL_IMPACT, c, 3f, COLOR_SHARD, 0f));
            VocParticles.sendBurst(level, pos.m_82520_(0, 1, 0), COLOR_SHARD, 0.3f, 40, 0.8, 0.15);
            level.m_5594_(null, m_20183_(), ModSounds.BOSS_PHASE.get(), SoundSource.HOSTILE, 3f, 0.6f);
        }

        // Noclip and no gravity until the final awakening tick.
        f_19794_ = remaining > 1;
        m_20242_(remaining > 1);
        // Velocity is zeroed each tick so that the position comes purely from the script and
        // nothing accumulates between set calls.
        m_20256_(Vec3.f_82478_);
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // The landing spot is cleared on the last tick so that a later awakening picks a fresh
        // spot from the current nearest player.
        if (remaining == 1) landing = null;
    }

    @Override
    @Nullable
    protected Component phaseTitle(int phase) {
        // Awakening and any unknown phase return null, so only the three combat phases have a
        // title.
        return switch (phase) {
            case P_CROWN -> Component.m_237115_("solnevo.boss.vessel.phase.crown");
            case P_TORN_VEIL -> Component.m_237115_("solnevo.boss.vessel.phase.torn_veil");
            case P_RAGNAROK -> Component.m_237115_("solnevo.boss.vessel.phase.ragnarok");
            default -> null;
        };
    }

    @Override
    protected void onAwakened(ServerLevel level) {
        // The awakening hands straight over to Crown, the first combat phase.
        setPhase(P_CROWN);
    }

    @Override
    protected boolean risesOnAwakening() {
        // This is always false for the Vessel, whose awakening movement is set directly by
        // awakeningFlight.
        return false;
    }

    @Override
    protected float incomingDamageMultiplier() {
        // Incoming damage is reduced by 10 % in Torn Veil and by 20 % in Ragnarök.
        return switch (phase()) {
            case P_TORN_VEIL -> 0.90f;
            case P_RAGNAROK -> 0.80f;
            default -> 1.0f;
        };
    }

    private float paceMultiplier() {
        // This scales the rest after each attack in endAttack. A 30-tick rest becomes 24 in Torn
        // Veil and 18 in Ragnarök, before scaledPause is applied.
        return switch (phase()) {
            case P_TORN_VEIL -> 0.80f;
            case P_RAGNAROK -> 0.60f;
            default -> 1f;
        };
    }

    @Override
    protected void fightTick(ServerLevel level, List<ServerPlayer> players) {
        // The phase is updated first so that Ragnarök can start on the same tick its threshold is
        // crossed.
        updatePhase(level);

        // While the cast runs, there is no targeting, rhythm or attack; the Vessel only counts
        // down and watches its crystals.
        if (ragnarokTicks >= 0) {
            ragnarokTick(level);
            return; // Ragnarök owns the boss for its duration
        }

        ServerPlayer target = pickTarget(players);
        // With no target the tick ends before the rhythm, so teleports, missiles and the attack
        // pause all freeze as well.
        if (target == null) return;
        stand();
        // The Vessel turns its head toward the target, with at most 20 degrees of turn per tick on
        // each axis.
        m_21563_().m_24960_(target, 20f, 20f);

        // Gaia rhythm runs under every attack.
        gaiaRhythm(level, players);

        // Only one attack runs at a time. The pause only counts down while none is active, and
        // chooseAttack fires when it reaches zero.
        if (attack != null) {
            attackTick++;
            runAttack(level);
        } else if (--pause <= 0) {
            chooseAttack(level, target);
        }
    }

    private void stand() {
        // Horizontal velocity is zeroed, but the vertical part is kept so that falling still
        // works.
        m_20334_(0, m_20184_().f_82480_, 0);
    }

    // Gaia rhythm: teleport, corrupting fog, wither zones, missiles, and from
    // phase III a pixie per player. The cadence tightens in phases III and IV.
    private void gaiaRhythm(ServerLevel level, List<ServerPlayer> players) {
        // With the phase at 2, 3 or 4, witherZones places 5, 6 or 7 landmines on each teleport.
        int ph = phase();
        if (--tpDelay <= 0) {
            teleportAround(level, players);
            // Corrupting fog under each teleport.
            spawnHazard(level, VeilHazardEntity.circle(level, this,
                    new Vec3(m_20185_(), arenaVec().f_82480_ + 0.05, m_20189_()), 4.5f, 24,
                            scaledDamage(5f), COLOR_FOG).linger(100).corrupting());
            // More wither zones as phase rises.
            witherZones(level, players, 3 + ph);
            if (ph >= P_TORN_VEIL)
                for (ServerPlayer p : players)
                    spawnPixie(level, p);
            // The teleport interval drops from 60 to 48 to 36 ticks as the phase rises.
            tpDelay = ph == P_RAGNAROK ? 36 : ph == P_TORN_VEIL ? 48 : 60;
        }

        // Missile volley at the start of each cadence period.
        int missCadence = ph == P_RAGNAROK ? 36 : ph == P_TORN_VEIL ? 48 : 60;
        // Missiles fire at offsets 0, 5 and 10 of each cadence window, driven by the entity's tick
        // counter. Ragnarök adds a fourth at offset 15, so in Crown the 60-tick window gives three
        // shots.
        if (f_19797_ % missCadence == 0 || f_19797_ % missCadence == 5
                || f_19797_ % missCadence == 10
                || (ph == P_RAGNAROK && f_19797_ % missCadence == 15)) {
            fireMissile(level, scaledDamage(7f));
        }
    }

    private void teleportAround(ServerLevel level, List<ServerPlayer> players) {
        Vec3 from = m_20182_();
        // The spot is drawn 2 blocks inside the arena edge. A null result cancels the whole
        // teleport, including the sounds, effects and line damage.
        Vec3 to = randomFreeSpot(arenaRadius() - 2f);
        if (to == null) return;
        m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
        // The teleport sound plays both at the departure point and at the Vessel's new position.
        level.m_6263_(null, from.f_82479_, from.f_82480_, from.f_82481_,
                BotaniaSounds.gaiaTeleport,
                SoundSource.HOSTILE, 1.2f, 0.7f);
        m_5496_(BotaniaSounds.gaiaTeleport, 1.2f, 0.7f);
        // Afterimage line (old → new) and smoke at the departure.
        Vec3 oldMid = from.m_82520_(0, m_20206_() / 2.0f, 0);
        Vec3 newMid = m_20182_().m_82520_(0, m_20206_() / 2.0f, 0);
        VocParticles.sendLine(level, oldMid, newMid, 0x4B0F86, 0.25f, 24, 0.4);
        VocParticles.sendSmoke(level, from.m_82520_(0, 1, 0), 0x14051F, 0.5f, 14, 0.5);
        // Damage anyone caught on the line between the two positions.
        if (oldMid.m_82557_(newMid) > 1.0) {
            for (Player p : players) {
                if (p.m_20191_().m_82400_(0.25).m_82371_(oldMid, newMid).isPresent())
                    p.m_6469_(m_269291_().m_269333_(this), scaledDamage(8f));
            }
        }
    }

    private void witherZones(ServerLevel level, List<ServerPlayer> players, int count) {
        for (int i = 0; i < count; i++) {
            MagicLandmineEntity mine = BotaniaEntities.MAGIC_LANDMINE.m_20615_(level);
            // If the landmine type yields no entity, the rest of the batch is abandoned rather
            // than skipped one by one.
            if (mine == null) return;
            double x, y = arenaVec().f_82480_, z;
            // Seek players preferentially on a random roll.
            if (i < players.size() && f_19796_.m_188499_()) {
                Vec3 pt = players.get(i).m_20182_();
                // A seeking mine lands within 2 blocks of the player on each horizontal axis, at
                // the player's own height.
                x = pt.f_82479_ + (f_19796_.m_188500_() - 0.5) * 4;
                y = pt.f_82480_;
                z = pt.f_82481_ + (f_19796_.m_188500_() - 0.5) * 4;
            } else {
                double a = f_19796_.m_188500_() * Math.PI * 2.0;
                // Taking the square root of the random value spreads mines evenly over the disc's
                // area rather than clustering them at the centre. The disc's radius is 1.5 less
                // than the arena's.
                double dist = Math.sqrt(f_19796_.m_188500_()) * (arenaRadius() - 1.5);
                x = arenaVec().f_82479_ + Math.cos(a) * dist;
                z = arenaVec().f_82481_ + Math.sin(a) * dist;
            }
            mine.m_6034_(x, y, z);
            // Each mine's box covers 3 by 3 blocks horizontally and 2 blocks up from its placement
            // height.
            mine.m_20011_(new AABB(x - 1.5, y, z - 1.5,
                    x + 1.5, y + 2, z + 1.5));
            level.m_7967_(mine);
        }
    }

    private void updatePhase(ServerLevel level) {
        // For example, 500 out of 1200 health is 0.417. That is below 0.66, so Crown moves to Torn
        // Veil; the next step waits until the fraction reaches 0.33.
        float hp = m_21223_() / m_21233_();
        int ph = phase();
        // The phase advances at most one step per tick and never moves backward here. A hit from
        // 70 % to 20 % gives Torn Veil on this tick and Ragnarök on the next.
        if (ph == P_CROWN && hp <= PHASE_TWO_AT) {
            setPhase(P_TORN_VEIL);
        } else if (ph == P_TORN_VEIL && hp <= PHASE_THREE_AT) {
            setPhase(P_RAGNAROK);
        }
        // This also restarts a cast that ran out, because only a broken cast sets ragnarokDone.
        if (phase() == P_RAGNAROK && !ragnarokDone && ragnarokTicks < 0)
            startRagnarok(level);
    }

    private void chooseAttack(ServerLevel level, ServerPlayer target) {
        // In Crown the pool holds four equally likely attacks. From Torn Veil on it holds six:
        // QUADRANTS appears twice, for a 1 in 3 chance, while SINGULARITY and each of the others
        // have 1 in 6.
        List<Attack> pool = new ArrayList<>(List.of(Attack.SHARDS, Attack.SLAM, Attack.BEAMS));
        pool.add(Attack.QUADRANTS);
        if (phase() >= P_TORN_VEIL) {
            pool.add(Attack.QUADRANTS);
            pool.add(Attack.SINGULARITY);
        }
        attack = pool.get(f_19796_.m_188503_(pool.size()));
        attackTick = 0;
        startAttack(level, target);
    }

    private void startAttack(ServerLevel level, ServerPlayer target) {
        // attack must be non-null here, because a switch over a null enum throws.
        switch (attack) {
            case SHARDS -> {
                // SHARDS only starts its cast animation here. The projectiles are released by
                // runAttack at attackTick 18.
                setAnim(BossAnims.CAST, 34);
            }
            case SLAM -> {
                setAnim(BossAnims.SLAM, 30);
                // The slam circle is centred under the Vessel at arena floor height.
                Vec3 gc = new Vec3(m_20185_(), arenaVec().f_82480_ + 0.05, m_20189_());
                spawnHazard(level, VeilHazardEntity.circle(level, this, gc, 5.5f, 26,
                        scaledDamage(16f), COLOR_SLAM));
            }
            case BEAMS -> {
                setAnim(BossAnims.CAST, 34);
                Vec3 origin = new Vec3(m_20185_(), arenaVec().f_82480_ + 0.05, m_20189_());
                for (ServerPlayer p : playersInArena()) {
                    Vec3 to = p.m_20182_().m_82546_(origin);
                    // This converts the horizontal direction to the player into degrees, using
                    // 57.295776 as 180 / pi. A player straight along +z gives 0, and one along +x
                    // gives -90.
                    float rot = (float) (Mth.m_14136_(-to.f_82479_, to.f_82481_) * 57.295776f);
                    // Each beam is 4 blocks longer than the arena radius, so it reaches past the
                    // edge from wherever the Vessel stands.
                    spawnHazard(level, VeilHazardEntity.line(level, this, origin, rot,
                            arenaRadius() + 4f, 1.1f, 28, scaledDamage(14f), COLOR_BEAM));
                }
            }
            case QUADRANTS -> {
                setAnim(BossAnims.CAST, 30);
                // Fog domes in two opposite quadrants.
                double baseA = f_19796_.m_188503_(4) * Math.PI / 2 + Math.PI / 4;
                for (int k = 0; k < 2; k++) {
                    double a = baseA + k * Math.PI;
                    Vec3 dc = arenaVec().m_82520_(Math.cos(a) * 6.5,
                            0.05, Math.sin(a) * 6.5);
                    spawnHazard(level, VeilHazardEntity.circle(level, this, dc, 5.5f, 40,
                            scaledDamage(6f), COLOR_FOG).linger(80)
                            .corrupting());
                }
            }
            case SINGULARITY -> {
                setAnim(BossAnims.CAST, 30);
                // Singularity forms under the target, kept within the arena.
                Vec3 c = arenaVec();
                Vec3 off = new Vec3(target.m_20185_() - c.f_82479_, 0,
                        target.m_20189_() - c.f_82481_);
                double maxOff = arenaRadius() - 3.0f;
                // A target too far out is pulled back along the same direction. For example, an
                // offset of length 20 with maxOff 12 is rescaled to length 12.
                if (off.m_82553_() > maxOff) off = off.m_82541_().m_82490_(maxOff);
                Vec3 at = c.m_82520_(off.f_82479_, 0.05, off.f_82481_);
                spawnHazard(level, VeilHazardEntity.singularity(level, this, at,
                        SINGULARITY_RADIUS, SINGULARITY_FORM, SINGULARITY_PULL,
                        scaledDamage(16f), COLOR_SINGULARITY));
                level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_,
                        ModSounds.RIFT_OPEN.get(), SoundSource.HOSTILE, 2.5f, 0.5f);
            }
            default -> { }
        }
    }

    private void runAttack(ServerLevel level) {
        // Each attack ends once attackTick reaches its length, and the value given to endAttack is
        // the base rest before the next choice.
        switch (attack) {
            case SHARDS -> {
                // 14 radial shards at attackTick 18.
                if (attackTick == 18) radialShards(level, 14, 0);
                if (attackTick >= 40) endAttack(30);
            }
            case SLAM -> {
                if (attackTick >= 32) endAttack(26);
            }
            case BEAMS -> {
                if (attackTick >= 34) endAttack(30);
            }
            case QUADRANTS -> {
                if (attackTick >= 50) endAttack(40);
            }
            case SINGULARITY -> {
                if (attackTick >= 36) endAttack(36);
            }
        }
    }

    /** Playtest hook: starts the named attack immediately, bypassing the random
     *  selection in chooseAttack. Server-only. */
    public void debugAttack(String which) {
        List<ServerPlayer> ps = playersInArena();
        // The call is ignored off the server, during Ragnarök, or when the arena is empty.
        // Otherwise the first player in the arena is the target.
        if (!(m_9236_() instanceof ServerLevel level) || ragnarokTicks >= 0 || ps.isEmpty())
            return;
        // An unknown name makes Enum.valueOf throw IllegalArgumentException before any state
        // changes.
        attack = Attack.valueOf(which);
        attackTick = 0;
        startAttack(level, ps.get(0));
    }

    /** Where the awakening descent lands; chosen when the descent begins. */
    @Nullable
    private Vec3 landing;

    private Vec3 besideBeacon() {
        // This picks a spot near the arena centre. It is used for the awakening landing and for
        // the Ragnarök relocation.
        Vec3 c = arenaVec();
        // Prefer the side facing the nearest player.
        Player nearest = m_9236_().m_45924_(c.f_82479_, c.f_82480_, c.f_82481_,
                arenaRadius() + 4, false);
        // The base angle points toward the nearest player in range. It falls back to pi / 2 when
        // no player is found or the player stands almost exactly above the centre, where atan2 has
        // no usable direction.
        double baseAngle = nearest != null && !(nearest.m_20182_().m_82546_(c).m_165925_() < 0.0001)
                ? Math.atan2(nearest.m_20189_() - c.f_82481_, nearest.m_20185_() - c.f_82479_)
                : Math.PI / 2;
        // Try rings outward, fanning alternately to either side of that direction.
        for (double r = 2.5; r <= 4.5; r += 1) {
            for (int i = 0; i < 8; i++) {
                // The fan starts on the base angle and then alternates sides: i 0 to 7 gives
                // offsets 0, +45, -45, +90, -90, +135, -135 and +180 degrees, covering all eight
                // directions on each ring.
                double a = baseAngle + ((i + 1) / 2) * ((i & 1) == 1 ? 1 : -1) * Math.PI / 4;
                Vec3 p = c.m_82520_(Math.cos(a) * r, 0, Math.sin(a) * r);
                if (fits(p)) return p;
            }
        }
        // If no spot on the 2.5, 3.5 or 4.5 rings fits, the Vessel uses the point 1 block above
        // the centre.
        return c.m_82520_(0, 1, 0); // fallback when no spot fits
    }

    private void radialShards(ServerLevel level, int count, double startAngle) {
        Vec3 origin = m_20182_().m_82520_(0, 1.6, 0);
        for (int i = 0; i < count; i++) {
            // The shards are spaced evenly around the Vessel. With 14 they are 360 / 14, about
            // 25.7 degrees, apart.
            double a = startAngle + (Math.PI * 2 * i / count);
            // Each shard travels at 0.45 horizontally and dips slightly, at -0.018 per tick
            // vertically, after scaling.
            Vec3 vel = new Vec3(Math.cos(a), -0.04, Math.sin(a)).m_82490_(0.45);
            VeilBoltEntity b = VeilBoltEntity.fromBoss(level, this, origin, vel,
                    scaledDamage(10f));
            level.m_7967_(b);
        }
        level.m_5594_(null, m_20183_(), ModSounds.BOSS_PROJECTILE.get(),
                SoundSource.HOSTILE, 1.8f, 0.7f);
        // The burst packet carries the count and start angle so the client can line its effect up
        // with the shards.
        VfxPacket.send(level, origin, VfxPacket.Event.of(
                VfxPacket.Type.CROWN_BURST, origin, count, COLOR_SHARD, (float) startAngle));
    }

    private void endAttack(int pauseTicks) {
        attack = null;
        attackTick = 0;
        // The phase multiplier is applied and truncated to an int before scaledPause. For example,
        // 26 in Torn Veil becomes (int) 20.8, which is 20.
        pause = scaledPause((int) (pauseTicks * paceMultiplier()));
    }

    // --- Ragnarök ---

    private void startRagnarok(ServerLevel level) {
        // Any running attack is dropped, and fightTick runs no new attack until the cast ends.
        attack = null;
        ragnarokTicks = 0;
        // Synching 0 tells clients the cast is active before the first ragnarokTick raises it to
        // 1.
        f_19804_.m_135381_(RAGNAROK, 0);
        // Relocate beside the arena centre and hold the pose for the whole cast.
        Vec3 rim = besideBeacon();
        m_6021_(rim.f_82479_, rim.f_82480_, rim.f_82481_);
        raiseShield(1f, true);
        // The pose lasts exactly one full cast.
        setAnim(BossAnims.SHIELD, RAGNAROK_TICKS);
        // Crystals in a ring around the arena centre, health scaled by player count.
        clearCrystals(level);
        // Crystal health is 100 per player in the count, with a floor of one player. Four players
        // give 400 each.
        float cHp = 100f * Math.max(1, playerCount());
        for (int i = 0; i < CRYSTALS; i++) {
            // The crystals sit at 0, 90, 180 and 270 degrees, 8.5 blocks from the arena centre.
            double a = i * Math.PI * 2 / CRYSTALS;
            Vec3 at = arenaVec().m_82520_(Math.cos(a) * 8.5, 0, Math.sin(a) * 8.5);
            RagnarokCrystalEntity crystal = new RagnarokCrystalEntity(
                    ModEntities.RAGNAROK_CRYSTAL.get(), level);
            crystal.setup(m_20148_(), cHp);
            crystal.m_6027_(at.f_82479_, at.f_82480_, at.f_82481_);
            level.m_7967_(crystal);
            crystals.add(crystal.m_20148_());
        }
        level.m_5594_(null, m_20183_(), ModSounds.BOSS_PHASE.get(),
                SoundSource.HOSTILE, 3f, 0.5f);
        shake(0.6f, 30);
    }

    private void ragnarokTick(ServerLevel level) {
        // The counter is raised before any checks, so the cast times out on its 600th call.
        ragnarokTicks++;
        f_19804_.m_135381_(RAGNAROK, ragnarokTicks);

        // Drop crystals that are gone or dead.
        crystals.removeIf(id -> {
            Entity e = level.m_8791_(id);
            return !(e instanceof RagnarokCrystalEntity c) || !c.m_6084_();
        });

        // All crystals broken → the cast is broken.
        if (crystals.isEmpty()) {
            endRagnarok(level, /* broken */ true);
            return;
        }

        // Shrinking red ring as the cast runs out, plus tether pulses.
        float t = 1f - (ragnarokTicks / (float) RAGNAROK_TICKS);
        // The outer ring at full radius and the shrinking inner ring are both drawn every 5 ticks.
        if (ragnarokTicks % 5 == 0) {
            VocParticles.sendRing(level, arenaVec().m_82520_(0, 0.3, 0), arenaRadius(),
                    COLOR_RAGNAROK, 0.25f, 30, 64);
            VocParticles.sendRing(level, arenaVec().m_82520_(0, 0.3, 0),
                    Math.max(1.5, arenaRadius() * t), COLOR_RAGNAROK, 0.3f, 20, 48);
        }
        // Every 8 ticks a tether line is drawn from each surviving crystal, 2 blocks above it, to
        // the Vessel's chest.
        if (ragnarokTicks % 8 == 0) {
            for (UUID id : crystals) {
                Entity e = level.m_8791_(id);
                if (!(e instanceof RagnarokCrystalEntity c)) continue;
                VocParticles.sendLine(level, c.m_20182_().m_82520_(0, 2, 0),
                        m_20182_().m_82520_(0, 1.5, 0), COLOR_SHARD, 0.1f, 8, 1.2);
            }
        }
        if (ragnarokTicks >= RAGNAROK_TICKS) endRagnarok(level, /* broken */ false);
    }

    private void endRagnarok(ServerLevel level, boolean broken) {
        // Whether broken or completed, the cast removes its crystals, resets the counter, drops
        // the shield and gives the Vessel a fixed 40-tick rest.
        clearCrystals(level);
        ragnarokTicks = -1;
        f_19804_.m_135381_(RAGNAROK, -1);
        dropShield();
        setAnim(BossAnims.NONE, 0);
        pause = 40;
        // Only the broken path stops Ragnarök from starting again. After a completed cast the
        // phase is still P_RAGNAROK, so updatePhase restarts it on the next tick.
        if (broken) {
            // Ragnarök does not start again this fight.
            ragnarokDone = true;
            level.m_5594_(null, m_20183_(), ModSounds.BOSS_PHASE.get(),
                    SoundSource.HOSTILE, 2f, 1.4f);
            for (ServerPlayer p : playersInArena())
                p.m_5661_(Component.m_237115_("solnevo.boss.vessel.ragnarok_broken")
                        .m_130940_(ChatFormatting.GREEN), true);
        } else {
            // The cast completes: every player in the arena who is not in
            // creative or spectator mode is killed.
            level.m_5594_(null, m_20183_(), ModSounds.ANCHOR_WRONG.get(),
                    SoundSource.HOSTILE, 4f, 0.5f);
            VocParticles.sendBurst(level, m_20182_().m_82520_(0, 1, 0), COLOR_RAGNAROK,
                    0.5f, 120, arenaRadius() * 0.6, 0.4);
            VfxPacket.send(level, arenaVec(), VfxPacket.Event.of(
                    VfxPacket.Type.VESSEL_IMPACT, arenaVec(), arenaRadius(), COLOR_RAGNAROK, 0f));
            shake(1f, 40);
            for (ServerPlayer p : playersInArena()) {
                p.m_5661_(Component.m_237115_("solnevo.boss.vessel.ragnarok_fell")
                        .m_130940_(ChatFormatting.DARK_RED), true);
                // Players in creative or spectator mode are skipped. Everyone else takes
                // Float.MAX_VALUE damage from the damage source obtained here.
                if (!p.m_7500_() && !p.m_5833_())
                    p.m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE);
            }
        }
    }

    /** Records a player who hit a Ragnarök crystal as a fight participant. */
    public void onCrystalHit(Player player) {
        // The UUID goes into the base class's participants collection, the same one that tracks
        // fight participation.
        participants.add(player.m_20148_());
    }

    private void clearCrystals(ServerLevel level) {
        for (UUID id : crystals) {
            Entity e = level.m_8791_(id);
            // Loaded crystals are discarded and unresolved ids are skipped. The list is emptied
            // either way.
            if (e != null) e.m_146870_();
        }
        crystals.clear();
    }

    @Override
    public void resetFight(ServerLevel level, Component reason) {
        // The crystals are removed before the base reset runs.
        clearCrystals(level);
        super.resetFight(level, reason);
    }

    @Override
    protected void cleanupArena(ServerLevel level) {
        // Arena cleanup also removes any crystals still standing.
        clearCrystals(level);
        super.cleanupArena(level);
    }

    @Override
    protected void clientEffects() {
        // Every particle chance except the shield shimmer is scaled by VocParticles.density(). At
        // density 1, the glow spawns on half of client ticks and the motes on 40 %.
        float dens = VocParticles.density();
        if (f_19796_.m_188501_() < 0.5f * dens) {
            // Glow orbiting above the body.
            double a = f_19797_ * 0.1 + f_19796_.m_188500_();
            m_9236_().m_7106_(GlowParticleOptions.glow(COLOR_SHARD, 0.1f, 20),
                    m_20185_() + Math.cos(a) * 0.6,
                    m_20186_() + 2.1,
                    m_20189_() + Math.sin(a) * 0.6,
                    0, 0.01, 0);
        }
        if (f_19796_.m_188501_() < 0.4f * dens) {
            // Dark motes sinking around the body.
            m_9236_().m_7106_(GlowParticleOptions.mote(0x14051F, 0.35f, 40, 0.002f),
                    m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.8,
                    m_20186_() + f_19796_.m_188500_() * 1.5,
                    m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.8,
                    0, -0.02, 0);
        }
        // The shield shimmer picks an azimuth a and a polar angle b to place each spark on a
        // 1.4-block sphere centred 0.9 above the feet.
        if (isShieldUp() && f_19796_.m_188501_() < 0.6f) {
            // Shield shimmer on a sphere around the body; brighter when locked.
            double a = f_19796_.m_188500_() * Math.PI * 2.0;
            double b = f_19796_.m_188500_() * Math.PI;
            m_9236_().m_7106_(GlowParticleOptions.glow(
                    isShieldLocked() ? 0xE0B0FF : 0x9A7BFF, 0.1f, 10),
                    m_20185_() + Math.cos(a) * Math.sin(b) * 1.4,
                    m_20186_() + 0.9 + Math.cos(b) * 1.4,
                    m_20189_() + Math.sin(a) * Math.sin(b) * 1.4,
                    0, 0, 0);
        }
    }

    // --- archetype hooks ---

    @Override
    protected ResourceLocation rewardTable() {
        return SolneVo.id("entities/void_vessel");
    }

    @Override
    @Nullable
    protected ItemStack uniqueReward() {
        // A new trophy stack is built on each call.
        return new ItemStack(ModItems.VOID_VESSEL_TROPHY.get());
    }

    @Override
    protected ResourceLocation victoryAdvancement() {
        return SolneVo.id("main/void_vessel");
    }

    // --- geckolib ---

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Authored pose/attack anims win; gait is the fallback. 5-tick transitions.
        controllers.add(new AnimationController<>(this, "main", 5, state -> {
            // When BossAnims.name gives null there is no authored animation, so the controller
            // falls back to the movement or idle loop.
            String anim = BossAnims.name(anim());
            // Authored animations are set as loops, so they repeat until setAnim changes anim().
            if (anim != null) return state.setAndContinue(RawAnimation.begin().thenLoop(anim));
            return state.setAndContinue(state.isMoving() ? MOVE : IDLE);
        }));
    }

    // --- persistence ---

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The attack state, pause and tpDelay are not written. After a load the Vessel restarts
        // its attack cycle from the values below.
        tag.m_128405_("ragnarokTicks", ragnarokTicks);
        tag.m_128379_("ragnarokDone", ragnarokDone);
        ListTag cl = new ListTag();
        // Crystal UUIDs are stored as strings so the running cast can find its crystals again
        // after a reload.
        for (UUID id : crystals) cl.add(StringTag.m_129297_(id.toString()));
        tag.m_128365_("crystals", cl);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A saved phase above P_RAGNAROK is clamped back to it.
        if (phase() > P_RAGNAROK) f_19804_.m_135381_(PHASE, P_RAGNAROK);
        // An old tag with no ragnarokTicks key loads as -1, meaning no cast is running.
        ragnarokTicks = tag.m_128441_("ragnarokTicks") ? tag.m_128451_("ragnarokTicks") : -1;
        f_19804_.m_135381_(RAGNAROK, ragnarokTicks);
        ragnarokDone = tag.m_128471_("ragnarokDone");
        crystals.clear();
        // Type 8 is the NBT string tag type, matching the StringTag entries written when saving.
        for (Tag t : tag.m_128437_("crystals", 8))
            crystals.add(UUID.fromString(t.m_7916_()));
        // Any attack that was running is dropped, and the next choice waits 40 fight ticks.
        attack = null;
        pause = 40;
    }
}
