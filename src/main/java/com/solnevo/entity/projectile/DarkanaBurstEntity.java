/*
 * Flies a mana burst from its spreader, one step per call of m_8119_. On the server each step
 * decays the carried mana, ends the burst when it runs dry or passes MAX_LIFE, and traces for a
 * block hit. Both sides then move the burst by its velocity and bend that velocity by the synced
 * gravity. A block hit reaches m_8060_, which deposits the load through ManaCorruptionService and
 * lets a lens decide whether an unreceived hit ends the flight. finish is the one exit: it sends
 * the impact effect, reports to the CorruptedSpreaderBlockEntity at source and removes the entity.
 * The lens, payload and decay settings are plain fields, saved and loaded along with kind, gravity
 * and colour.
 */
package com.solnevo.entity.projectile;

import com.solnevo.mana.CorruptedSpreaderBlockEntity;
import com.solnevo.mana.ManaCorruptionService;
import com.solnevo.mana.ManaKind;
import com.solnevo.registry.ModEntities;
import com.solnevo.vfx.VocParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import vazkii.botania.api.internal.ManaBurst;
import vazkii.botania.api.mana.LensEffectItem;

/**
 * A spreader's burst: flies from its spreader along its velocity (bent by the lens's gravity),
 * carrying a payload of one {@link ManaKind}. After {@code ticksBeforeManaLoss} ticks it loses
 * {@code manaLossPerTick} every tick. The first block it strikes gets the load through
 * {@link ManaCorruptionService#deposit}, whether a Darkana receiver or a Botania mana receiver;
 * then the burst ends and tells its spreader how it went.
 *
 * <p>It is a Botania {@link ManaBurst}, so a lens in the spreader gets its burst callbacks:
 * {@code updateBurst} every tick and {@code collideBurst} when it strikes a block (the lens is only
 * known on the server). Bursts pass through entities. The renderer draws nothing; the look is the
 * client-side trail.
 */
public class DarkanaBurstEntity extends Projectile implements ManaBurst {

    /** Safety net for bursts that never decay (a lens with no loss) and never hit anything. */
    private static final int MAX_LIFE = 400;

    /**
     * KIND holds a ManaKind ordinal; KIND, UNLEASHED and GRAVITY are synced because the client
     * draws the trail and moves the burst itself between position updates.
     */
    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.m_135353_(DarkanaBurstEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> UNLEASHED =
            SynchedEntityData.m_135353_(DarkanaBurstEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> GRAVITY =
            SynchedEntityData.m_135353_(DarkanaBurstEntity.class, EntityDataSerializers.f_135029_);

    /** The spreader that fired this burst; told the outcome at the end. */
    private BlockPos source = BlockPos.f_121853_;
    /** What the burst still carries; starts at the payload and falls once decay sets in. */
    private float mana;
    /**
     * The number of ticks the burst flies at full load; decay applies only while f_19797_ is
     * strictly greater, so with 10 the first loss comes when f_19797_ is 11.
     */
    private int ticksBeforeManaLoss;
    /**
     * Subtracted from the float mana on each decaying server step, so fractional losses add up:
     * 0.5 per step drains a 10-mana load in 20 steps.
     */
    private float manaLossPerTick;
    /**
     * Follows the kind in create; a lens can replace it afterwards through setColor.
     */
    private int color = ManaKind.DARKANA.color();
    /**
     * Empty means no lens, and lensEffect then returns null, so no lens callbacks run.
     */
    private ItemStack lens = ItemStack.f_41583_;

    public DarkanaBurstEntity(EntityType<? extends DarkanaBurstEntity> type, Level level) {
        super(type, level);
    }

    /**
     * A burst ready to fly from {@code start} with {@code velocity}; the caller sets lens, gravity,
     * colour and starting mana, then adds it to the level.
     */
    public static DarkanaBurstEntity create(ServerLevel level, BlockPos source, Vec3 start, Vec3 velocity,
                                            ManaKind kind, int payload, int ticksBeforeManaLoss,
                                            float manaLossPerTick, boolean unleashed) {
        DarkanaBurstEntity burst = new DarkanaBurstEntity(ModEntities.DARKANA_BURST.get(), level);
        burst.source = source.m_7949_();
        burst.m_146884_(start);
        burst.m_20256_(velocity);
        // KIND holds the ordinal and m_7380_ saves that int, so reordering the ManaKind constants
        // would change which kind a saved burst reads back as.
        burst.f_19804_.m_135381_(KIND, kind.ordinal());
        burst.f_19804_.m_135381_(UNLEASHED, unleashed);
        // The payload goes into the float mana; setStartingMana can overwrite it before the burst
        // is added.
        burst.mana = payload;
        burst.ticksBeforeManaLoss = ticksBeforeManaLoss;
        burst.manaLossPerTick = manaLossPerTick;
        burst.color = kind.color();
        return burst;
    }

    @Override
    protected void m_8097_() {
        // Defaults for the three synced values; they hold for a burst built with the plain
        // constructor until create or m_7378_ overwrite them.
        f_19804_.m_135372_(KIND, ManaKind.DARKANA.ordinal());
        f_19804_.m_135372_(UNLEASHED, false);
        f_19804_.m_135372_(GRAVITY, 0f);
    }

    public ManaKind kind() {
        // Reads the synced ordinal, so client and server report the same kind.
        return ManaKind.byOrdinal(f_19804_.m_135370_(KIND));
    }

    public boolean isUnleashed() {
        return f_19804_.m_135370_(UNLEASHED);
    }

    // ---- ManaBurst ----------------------------------------------------------------------------

    @Override
    public Projectile entity() {
        return this;
    }

    /** Stores a one-item copy; an empty stack means no lens. */
    public void setSourceLens(ItemStack stack) {
        // null and empty stacks both collapse to ItemStack.f_41583_, so later code only ever needs
        // m_41619_ checks and never a null check.
        lens = stack == null || stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41777_();
        if (!lens.m_41619_()) lens.m_41764_(1);
    }

    @Override
    public ItemStack getSourceLens() {
        return lens;
    }

    /** Taken off the vertical velocity every tick. */
    public void setGravity(float gravity) {
        // Synced because the client applies gravity to its own movement at the end of m_8119_; a
        // value of 0 leaves the velocity unchanged.
        f_19804_.m_135381_(GRAVITY, gravity);
    }

    private float getGravity() {
        return f_19804_.m_135370_(GRAVITY);
    }

    @Override
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    /** What the burst sets out with (the payload, already set by {@link #create}). */
    public void setStartingMana(int mana) {
        this.mana = mana;
    }

    @Override
    public int getMana() {
        // mana can go below zero or hold a fraction after decay; the cast truncates and the max
        // floors at 0, so 7.9 reads as 7 and -0.3 as 0.
        return Math.max(0, (int) mana);
    }

    @Override
    public void setMana(int mana) {
        // A value of 0 or less ends the burst on the next server step through the mana <= 0 check.
        this.mana = mana;
    }

    // ---- flight -------------------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The lens callback runs on both sides, before decay and movement.
        LensEffectItem effect = lensEffect();
        if (effect != null) effect.updateBurst(this, lens);
        // If the burst has already ended (m_213877_), stop here so it is neither decayed, moved
        // nor finished again.
        if (m_213877_()) return;

        if (!m_9236_().f_46443_) {
            // Decay starts once ticksBeforeManaLoss ticks have passed; a burst that runs dry (or
            // outlives MAX_LIFE) ends where it is, undelivered.
            if (f_19797_ > ticksBeforeManaLoss) mana -= manaLossPerTick;
            // E.g. 160 mana losing 4 per step reaches 0 on the 40th decaying step and ends there,
            // with delivered false.
            if (mana <= 0 || f_19797_ > MAX_LIFE) {
                finish(m_20182_(), false);
                return;
            }
            // m_5603_ is passed as the entity filter and rejects every entity, so only block hits
            // or misses come back.
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                m_6532_(hit);
                // A hit may already have ended the burst; a lens may also have kept it alive.
                if (m_213877_()) return;
            }
        }
        // Movement is done by hand: the whole velocity is added to the position, then gravity is
        // taken off the velocity, so it first bends the next step; with gravity 0.01 from level
        // flight the steps drop 0, 0.01, 0.02 blocks.
        Vec3 motion = m_20184_();
        Vec3 next = m_20182_().m_82549_(motion);
        if (m_9236_().f_46443_) {
            // The trail spans this tick's step, drawn before the move, as the bolts do.
            VocParticles.burstTrail(this, m_20182_(), next);
        }
        m_146884_(next);
        float gravity = getGravity();
        if (gravity != 0f) m_20256_(motion.m_82520_(0, -gravity, 0));
    }

    /** Bursts pass through entities; only blocks stop them. */
    @Override
    protected boolean m_5603_(Entity target) {
        return false;
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Deposits, lens decisions and spreader reports happen only on the server.
        if (m_9236_().f_46443_) return;
        BlockPos pos = result.m_82425_();
        // The burst starts 0.6 out from its spreader's centre, which on a diagonal can still be
        // inside the spreader's own cell.
        if (pos.equals(source)) return;
        // getMana truncates and floors, so a burst down to 0.4 offers 0.
        int carried = getMana();
        // Any positive amount accepted makes this a receiver; a block that takes 0 is treated like
        // a plain block.
        int accepted = ManaCorruptionService.deposit(m_9236_(), pos, kind(), carried);
        boolean receiver = accepted > 0;
        // With no lens every hit outside the source cell ends the burst; with one, collideBurst's
        // return decides unless a receiver took the load.
        boolean kill = true;
        LensEffectItem effect = lensEffect();
        if (effect != null) kill = effect.collideBurst(this, result, receiver, true, lens);
        // A receiver always ends the burst, its load handed over; otherwise the lens decides (a
        // bouncing lens turns it and keeps it flying).
        if (receiver || kill) finish(result.m_82450_(), receiver);
    }

    /** The end of the flight: the impact puff (only for undelivered bursts), the spreader told. */
    private void finish(Vec3 at, boolean delivered) {
        // Stops a second finish from sending a second effect or report.
        if (m_213877_()) return;
        VocParticles.sendBurstImpact(m_9236_(), at, kind(), delivered);
        // The source is queried only when m_46749_ passes, and only a CorruptedSpreaderBlockEntity
        // there hears the result; any other block entity, or none, gets no report.
        if (m_9236_().m_46749_(source)
                && m_9236_().m_7702_(source) instanceof CorruptedSpreaderBlockEntity spreader) {
            spreader.onBurstResult(delivered);
        }
        m_146870_();
    }

    private LensEffectItem lensEffect() {
        // A lens counts only when its item implements LensEffectItem; other items in the lens slot
        // give no callbacks.
        return !lens.m_41619_() && lens.m_41720_() instanceof LensEffectItem effect ? effect : null;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    /**
     * 9216 is 96 squared.
     */
    @Override
    public boolean m_6783_(double distance) {
        return distance < 96 * 96;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Reads the keys m_7380_ writes; a missing key gives the CompoundTag default of 0 or
        // false.
        f_19804_.m_135381_(KIND, tag.m_128451_("kind"));
        f_19804_.m_135381_(UNLEASHED, tag.m_128471_("unleashed"));
        f_19804_.m_135381_(GRAVITY, tag.m_128457_("gravity"));
        source = NbtUtils.m_129239_(tag.m_128469_("source"));
        mana = tag.m_128457_("mana");
        ticksBeforeManaLoss = tag.m_128451_("ticksBeforeLoss");
        manaLossPerTick = tag.m_128457_("lossPerTick");
        color = tag.m_128451_("color");
        // The lens is only written when present, so a tag without it loads as no lens.
        lens = tag.m_128441_("lens") ? ItemStack.m_41712_(tag.m_128469_("lens")) : ItemStack.f_41583_;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("kind", f_19804_.m_135370_(KIND));
        tag.m_128379_("unleashed", isUnleashed());
        tag.m_128350_("gravity", getGravity());
        tag.m_128365_("source", NbtUtils.m_129224_(source));
        tag.m_128350_("mana", mana);
        tag.m_128405_("ticksBeforeLoss", ticksBeforeManaLoss);
        tag.m_128350_("lossPerTick", manaLossPerTick);
        tag.m_128405_("color", color);
        if (!lens.m_41619_()) tag.m_128365_("lens", lens.m_41739_(new CompoundTag()));
    }
}
