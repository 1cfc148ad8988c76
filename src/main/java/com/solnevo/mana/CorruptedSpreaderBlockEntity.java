package com.solnevo.mana;

import com.solnevo.SolneVo;
import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.entity.projectile.DarkanaBurstEntity;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModSounds;
import com.solnevo.util.SyncedBlockEntity;
import com.solnevo.vfx.VocParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.block.WandBindable;
import vazkii.botania.api.block.Wandable;
import vazkii.botania.api.mana.BasicLensItem;
import vazkii.botania.api.mana.BurstProperties;
import vazkii.botania.api.mana.LensEffectItem;
import vazkii.botania.api.mana.ManaReceiver;

/**
 * A corrupted mana/darkana spreader. Stores one resource at a time (whichever arrives first while
 * empty; manually selected by sneak-wand-clicking on an {@link SpreaderTier#UNLEASHED} spreader).
 * Each {@link #serverTick} it (1) pulls its resource from nearby corrupted neighbours and (2) fires
 * a burst at its bound target when off cooldown.
 *
 * <p>A loaded {@link LensEffectItem} may modify the {@link BurstProperties} via {@code apply()},
 * which then drive the burst's speed, gravity, color and mana decay.
 *
 * <p>Only the Unleashed tier shows heat warnings. Tiers that carry mana expose a Botania
 * {@link ManaReceiver}.
 */
public class CorruptedSpreaderBlockEntity extends SyncedBlockEntity implements DarkanaReceiver, ManaReceiver, WandBindable, Wandable {
    /** Heat stage thresholds, 0 cool / 1 warm / 2 hot, plus a separate shutdown sentinel. */
    public static final float HEAT_WARNING = 40f;
    public static final float HEAT_CRITICAL = 70f;
    /**
     * Reaching this cap in addHeat either triggers an overload or, when overloads are disabled in
     * the config, pins heat at 99.
     */
    public static final float HEAT_MAX = 100f;
    private static final float HEAT_PER_FAILED_BURST = 9f;
    private static final float HEAT_PER_LOOP_ATTEMPT = 15f;
    /**
     * Removed every server tick, so cooling from 70 to below 40 takes about 86 ticks (30 / 0.35).
     */
    private static final float HEAT_DISSIPATION = 0.35f;
    /**
     * Counted down one per server tick; firing stays blocked until it reaches 0.
     */
    private static final int OVERLOAD_SHUTDOWN = 200;

    /**
     * Both capabilities hand out this entity itself and are invalidated in invalidateCaps.
     */
    private final LazyOptional<ManaReceiver> manaCap = LazyOptional.of(() -> this);
    private final LazyOptional<Wandable> wandCap = LazyOptional.of(() -> this);

    /** When true the wand has locked the resource type; otherwise it takes whichever kind arrives while empty. */
    private boolean manual;
    /** Currently held resource. amount > 0 implies kind is meaningful. */
    private ManaKind kind = ManaKind.DARKANA;
    private int amount;

    @Nullable
    private BlockPos target;
    private int cooldown;
    private float heat;
    private int shutdown;
    /**
     * Starts far in the past so the first burst passes the more-than-6-ticks gap check and plays
     * its sound.
     */
    private int lastFireTick = -1000;
    /** Tick counter, used to throttle the fire sound when many bursts are sent in quick succession. */
    private int ticks;
    /** Lens ItemStack loaded into the spreader. Empty = no lens. */
    private ItemStack lens = ItemStack.f_41583_;

    /** Client-only interpolated aim angles. */
    public float renderYaw;
    public float renderPitch;
    /** Previous tick's render yaw/pitch, for blending between ticks. */
    public float prevRenderYaw;
    public float prevRenderPitch;
    private boolean renderAimSet;

    /** Idle orientation used while unbound, set from the placement facing by {@link #faceToward}. */
    private float restYaw;
    private float restPitch;

    /** Client game time of the last fire event. */
    public long lastFireClient;

    public CorruptedSpreaderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CORRUPTED_SPREADER.get(), pos, state);
    }

    public SpreaderTier tier() {
        // Falls back to CORRUPTED when the current block is not a CorruptedSpreaderBlock.
        return m_58900_().m_60734_() instanceof CorruptedSpreaderBlock block
                ? block.tier() : SpreaderTier.CORRUPTED;
    }

    public ManaKind kind() {
        return kind;
    }

    /** Sets the held kind directly, for previews; the stored amount is left untouched. */
    public void setPreviewKind(ManaKind preview) {
        kind = preview;
    }

    public int amount() {
        return amount;
    }

    public float heat() {
        return heat;
    }

    public boolean isShutDown() {
        return shutdown > 0;
    }

    @Nullable
    public BlockPos target() {
        return target;
    }

    /** Buffer capacity for the currently held type, derived from the tier. */
    public int capacity() {
        return tier().bufferFor(kind);
    }

    public ItemStack getLens() {
        return lens;
    }

    public void setLens(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            this.lens = ItemStack.f_41583_;
        } else {
            // Stores a copy trimmed to a count of 1, so the spreader holds exactly one lens and
            // the caller's stack keeps its count.
            this.lens = stack.m_41777_();
            this.lens.m_41764_(1);
        }
        syncNow();
    }

    /** Whether the supplied stack is a Botania lens the spreader can hold. */
    public boolean acceptsLens(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof BasicLensItem;
    }

    /** Drops the held lens (if any) at the spreader's location. */
    public void dropLens() {
        // Server only; the lens is cleared after dropping so it cannot be dropped twice.
        if (f_58857_ == null || f_58857_.f_46443_ || lens.m_41619_()) return;
        Containers.m_18992_(f_58857_, f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5, lens);
        lens = ItemStack.f_41583_;
    }

    /** 0 cool / 1 warm / 2 hot / 3 shut-down. Picked off {@link #heat}, not stored separately. */
    public int heatStage() {
        if (shutdown > 0) return 3;
        return heat >= HEAT_CRITICAL ? 2 : heat >= HEAT_WARNING ? 1 : 0;
    }

    /** ---------- Resource handling ---------- */

    private boolean accepts(ManaKind type) {
        // Mana is refused outright by tiers that don't carry it. A manual lock accepts only the
        // locked kind. Otherwise any kind is taken while empty, and only the held kind after that.
        if (type == ManaKind.MANA && !tier().carriesMana()) return false;
        if (manual) return kind == type;
        return amount <= 0 || kind == type;
    }

    /** Adds (+) or removes (-) {@code delta} of {@code type}, respecting the tier cap. */
    private void add(ManaKind type, int delta) {
        // A zero delta passes through, changes nothing and does not sync.
        if (delta <= 0) {
            // Drains of a kind other than the held one are ignored.
            if (delta < 0 && kind != type) return;
        } else if (!accepts(type)) {
            return;
        }
        // The held kind changes only when filling from empty.
        if (delta > 0 && amount <= 0) kind = type;
        int before = amount;
        // Clamped to 0..capacity: with capacity 1000 and 900 held, +300 leaves 1000 and the other
        // 200 is lost.
        amount = Mth.m_14045_(amount + delta, 0, tier().bufferFor(kind));
        // The manual lock is released once a drain empties the buffer.
        if (manual && delta < 0 && amount <= 0) manual = false;
        if (before != amount) syncToClients();
    }

    /** ---------- DarkanaReceiver ---------- */

    @Override public Level getDarkanaLevel() { return f_58857_; }
    @Override public BlockPos getDarkanaPos() { return f_58858_; }
    /**
     * Reports 0 while the other kind is held, so callers never see the wrong resource counted.
     */
    @Override public int getCurrentDarkana() { return kind == ManaKind.DARKANA ? amount : 0; }

    @Override public int getMaxDarkana() { return tier().bufferFor(ManaKind.DARKANA); }

    @Override
    public int getDarkanaSpace() {
        // Zero while the other kind is held or locked, even if the buffer has room.
        return accepts(ManaKind.DARKANA) ? Math.max(0, getMaxDarkana() - getCurrentDarkana()) : 0;
    }

    @Override
    public void receiveDarkana(int amount) { add(ManaKind.DARKANA, amount); }

    /** ---------- ManaReceiver (Botania) ---------- */

    public Level getManaReceiverLevel() { return f_58857_; }
    public BlockPos getManaReceiverPos() { return f_58858_; }
    @Override public int getCurrentMana() { return kind == ManaKind.MANA ? amount : 0; }

    @Override
    public boolean isFull() {
        // Also reports full whenever mana would be refused, so senders stop pushing it.
        return !accepts(ManaKind.MANA) || getCurrentMana() >= tier().bufferFor(ManaKind.MANA);
    }

    @Override
    public void receiveMana(int amount) { add(ManaKind.MANA, amount); }

    @Override
    public boolean canReceiveManaFromBursts() {
        return tier().carriesMana() && accepts(ManaKind.MANA);
    }

    /** ---------- Ticking ---------- */

    public static void serverTick(Level level, BlockPos pos, BlockState state, CorruptedSpreaderBlockEntity be) {
        be.tickServer((ServerLevel) level, state);
    }

    /**
     * Client-side tick. Drives the smooth aim interpolation: track {@code prev*} per tick, then
     * chase the current aim angles with a small lerp factor.
     */
    public static void clientTick(Level level, BlockPos pos, BlockState state, CorruptedSpreaderBlockEntity be) {
        be.prevRenderYaw = be.renderYaw;
        be.prevRenderPitch = be.renderPitch;
        float[] aim = be.aimAngles();
        if (!be.renderAimSet) {
            // First client tick after the BE is loaded — snap to the aim instead of
            // sweeping in from yaw 0/pitch 0.
            be.renderAimSet = true;
            be.renderYaw = be.prevRenderYaw = aim[0];
            be.renderPitch = be.prevRenderPitch = aim[1];
        }
        // Wrap the yaw delta so going 179° -> -179° takes the short way round, not a full sweep.
        be.renderYaw += Mth.m_14177_(aim[0] - be.renderYaw) * 0.25f;
        // Closes a quarter of the remaining gap each tick: a 40° gap becomes 30°, then 22.5°.
        be.renderPitch += (aim[1] - be.renderPitch) * 0.25f;
        VocParticles.spreaderAmbient(be);
    }

    private void tickServer(ServerLevel sLevel, BlockState state) {
        ticks++;
        if (this instanceof UnleashedManaSpreaderBlockEntity unleashed) {
            unleashed.ensureCollectorRegistered();
        }
        SpreaderTier t = tier();

        // Shutdown and heat are updated before the fire check, so the tick on which shutdown
        // reaches 0 can already fire.
        if (shutdown > 0) {
            shutdown--;
            if (shutdown == 0) syncNow(); // back to usable
        }
        if (heat > 0) {
            float before = heat;
            heat = Math.max(0f, heat - HEAT_DISSIPATION);
            // Sync only when the heat stage changes (cool -> warm -> hot), so smooth dissipation
            // doesn't flood clients with a packet per tick.
            if (stageOf(before) != stageOf(heat)) syncNow();
        }

        // Pulling happens before the fire attempt, so stock gathered this tick can leave in the
        // same tick.
        pullFromNeighbours(sLevel, t);

        if (cooldown > 0) cooldown--;
        if (cooldown == 0 && shutdown == 0 && !sLevel.m_276867_(f_58858_)) {
            tryFire(sLevel, t);
        }

        // Overheat warning sound/VFX. Heat is authoritative on the server, so the effect is
        // driven from here rather than guessed from the block entity's client sync.
        if (t == SpreaderTier.UNLEASHED) {
            // Hot spreaders warn every 10 ticks and warm ones every 30; cool ones stay silent.
            if (heat >= HEAT_WARNING && (ticks % (heat >= HEAT_CRITICAL ? 10 : 30) == 0)) {
                sLevel.m_5594_(null, f_58858_, ModSounds.UNLEASHED_HEAT_WARN.get(), SoundSource.BLOCKS,
                        heat >= HEAT_CRITICAL ? 0.9f : 0.5f, heat >= HEAT_CRITICAL ? 1.4f : 1.0f);
                VocParticles.sendOverheat(sLevel, f_58858_, heat >= HEAT_CRITICAL);
            }
        }
        serverTickSync();
    }

    /**
     * Must use the same thresholds as heatStage, or stage-change syncs would miss or repeat.
     */
    private static int stageOf(float heat) {
        return heat >= HEAT_CRITICAL ? 2 : heat >= HEAT_WARNING ? 1 : 0;
    }

    /** Draws from nearby corrupted blocks of whichever resource this tier cares about. */
    private void pullFromNeighbours(ServerLevel sLevel, SpreaderTier t) {
        // Runs on even ticks only, halving the neighbour sweeps.
        if (ticks % 2 != 0) return; // throttle the neighbour sweeps; pickup is not time-critical
        // Mana tiers try mana first, and only fall back to darkana.
        if (t.carriesMana() && accepts(ManaKind.MANA)) {
            int space = t.bufferFor(ManaKind.MANA) - getCurrentMana();
            if (space > 0) {
                int got = ManaCorruptionService.pullManaFromNeighbours(sLevel, f_58858_, space);
                if (got > 0) {
                    add(ManaKind.MANA, got);
                    // Returning here keeps a mana pickup from also pulling darkana in the same
                    // sweep.
                    return;
                }
            }
        }
        if (accepts(ManaKind.DARKANA)) {
            int space = t.bufferFor(ManaKind.DARKANA) - getCurrentDarkana();
            if (space > 0) {
                int got = ManaCorruptionService.pullDarkanaFromNeighbours(sLevel, f_58858_, space);
                if (got > 0) add(ManaKind.DARKANA, got);
            }
        }
    }

    private void tryFire(ServerLevel sLevel, SpreaderTier t) {
        // Nothing fires while unbound or empty.
        if (target == null || amount <= 0) return;
        int baseCost = t.burstCost(kind);
        // Seed a BurstProperties from the spreader's per-tick defaults, then run it through the
        // lens so an installed lens can read/modify it via apply().
        BurstProperties props = new BurstProperties(baseCost, t.ticksBeforeLoss, t.lossPerTick, 0f, 1f, kind.color());
        ItemStack lensStack = getLens();
        if (!lensStack.m_41619_() && lensStack.m_41720_() instanceof LensEffectItem effect) {
            effect.apply(lensStack, props, sLevel);
        }

        // At least 1 even when a lens sets maxMana to 0 or below.
        int max = Math.max(1, props.maxMana);
        // Unleashed sends whatever it holds up to max (300 held, max 500 sends 300). Other tiers
        // wait until a full max is stored.
        int send = t == SpreaderTier.UNLEASHED ? Math.min(amount, max) : max;
        if (send <= 0 || (t != SpreaderTier.UNLEASHED && amount < send)) return;
        // Skips unloaded targets and targets beyond range, compared in squared distance.
        if (!sLevel.m_46749_(target) || target.m_123331_(f_58858_) > (double) t.range * t.range) return;
        // Mutual binding would bounce stock back and forth. Backing off for four cooldowns spends
        // nothing.
        if (sLevel.m_7702_(target) instanceof CorruptedSpreaderBlockEntity other && f_58858_.equals(other.target)) {
            // Two spreaders bound to each other: back off instead of firing.
            cooldown = t.cooldownFor(kind) * 4;
            return;
        }
        // Other tiers fire only when the target reports room for the held kind. Unleashed fires
        // unless the target already holds that kind and is full.
        if (t != SpreaderTier.UNLEASHED && ManaCorruptionService.spaceFor(sLevel, target, kind) <= 0) return;
        if (t == SpreaderTier.UNLEASHED && isTargetFullOfSameKind(sLevel)) {
            return;
        }

        // Greater loses a configured fraction in flight: send 100 with loss 0.1 gives a payload of
        // 90, never below 1. The full send is still deducted below.
        int payload = t == SpreaderTier.GREATER
                ? Math.max(1, (int) Math.round(send * (1.0 - Cfg.d(VocConfig.SERVER.greaterSpreaderLoss)))) : send;
        Vec3 from = Vec3.m_82512_(f_58858_);
        // Aim at the center of the target's shape bounds instead of the block's grid center, so the
        // burst lands on the visible block (a slab, a carpet, etc.). Blocks with an empty shape get
        // the plain center via aimPoint's fallback.
        Vec3 to = aimPoint(sLevel, target);
        Vec3 dir = to.m_82546_(from).m_82541_();
        // Offset 0.6 along the aim, past the half-block from the center, so the burst spawns
        // outside the spreader's own block.
        Vec3 start = from.m_82549_(dir.m_82490_(0.6));
        float speed = t.speedFor(kind) * props.motionModifier;
        DarkanaBurstEntity burst = DarkanaBurstEntity.create(sLevel, f_58858_,
                start, dir.m_82490_(speed), kind, payload, props.ticksBeforeManaLoss,
                props.manaLossPerTick, t == SpreaderTier.UNLEASHED);
        burst.setSourceLens(lensStack);
        burst.setGravity(props.gravity);
        burst.setColor(props.color);
        burst.setStartingMana(payload);
        sLevel.m_7967_(burst);
        add(kind, -send);
        cooldown = t.cooldownFor(kind);
        // Sound needs more than 6 ticks since the last shot. lastFireTick updates on every shot,
        // so a spreader firing every 6 ticks or faster stays silent after its first burst.
        if (ticks - lastFireTick > 6) {
            sLevel.m_5594_(null, f_58858_, t == SpreaderTier.UNLEASHED
                            ? ModSounds.UNLEASHED_BURST_FIRE.get() : ModSounds.DARKANA_BURST_FIRE.get(),
                    SoundSource.BLOCKS, 0.25f, 0.9f + sLevel.f_46441_.m_188501_() * 0.2f);
        }
        lastFireTick = ticks;
        // Block event 0 tells clients a burst was fired (handled in m_7531_).
        sLevel.m_7696_(f_58858_, m_58900_().m_60734_(), 0, 0);
    }

    /**
     * The world point bursts aim at: the center of the target block's shape bounds, otherwise the
     * grid center when the block's shape is empty.
     */
    private static Vec3 aimPoint(Level level, BlockPos target) {
        VoxelShape shape =
                level.m_8055_(target).m_60808_(level, target);
        if (shape.m_83281_()) return Vec3.m_82512_(target);
        // Shape bounds are relative to the block corner. A bottom slab's bounds center is (0.5,
        // 0.25, 0.5), so the aim lands 0.25 above the corner.
        return Vec3.m_82528_(target).m_82549_(shape.m_83215_().m_82399_());
    }

    /** A resource-type target is full of the type we're carrying, so funneling more is wasteful. */
    private boolean isTargetFullOfSameKind(ServerLevel sLevel) {
        if (kind == ManaKind.DARKANA) {
            DarkanaReceiver r = ManaCorruptionService.findDarkana(sLevel, target);
            // An empty receiver never counts as full here, so targets holding nothing still get
            // bursts.
            return r != null && r.getCurrentDarkana() > 0 && r.isDarkanaFull();
        }
        ManaReceiver r = ManaCorruptionService.findMana(sLevel, target, null);
        return r != null && r.getCurrentMana() > 0 && r.isFull();
    }

    /** Notified of a fired burst's outcome; {@code delivered=false} = decayed. Failed bursts heat the Unleashed tier. */
    public void onBurstResult(boolean delivered) {
        if (!delivered && tier() == SpreaderTier.UNLEASHED) addHeat(HEAT_PER_FAILED_BURST);
    }

    /**
     * Stages are compared before and after, so a sync is sent only on a stage change.
     */
    private void addHeat(float delta) {
        int before = heatStage();
        heat = Math.min(HEAT_MAX, heat + delta);
        if (heat >= HEAT_MAX && Cfg.b(VocConfig.SERVER.unleashedOverloadEnabled)) {
            overload();
        } else if (heat >= HEAT_MAX) {
            // With overloads disabled, heat is held just under the cap and never reaches it.
            heat = HEAT_MAX - 1f;
        }
        if (heatStage() != before) syncNow();
    }

    /**
     * Runs on the server only. It hurts every living entity within 4 blocks of the block box,
     * clears stock and heat, and blocks firing for OVERLOAD_SHUTDOWN ticks.
     */
    private void overload() {
        if (!(f_58857_ instanceof ServerLevel sLevel)) return;
        float damage = (float) Cfg.d(VocConfig.SERVER.unleashedOverloadDamage);
        if (damage > 0f) {
            DamageSource source = sLevel.m_269111_().m_269425_();
            for (LivingEntity e : sLevel.m_45976_(LivingEntity.class, new AABB(f_58858_).m_82400_(4.0))) {
                e.m_6469_(source, damage);
            }
        }
        VocParticles.sendOverload(sLevel, f_58858_);
        sLevel.m_5594_(null, f_58858_, ModSounds.UNLEASHED_OVERLOAD.get(), SoundSource.BLOCKS, 1.2f, 0.8f);
        amount = 0;
        heat = 0f;
        shutdown = OVERLOAD_SHUTDOWN;
        SolneVo.LOGGER.debug("Unleashed spreader at {} overloaded", f_58858_);
        syncNow();
    }

    @Override
    public boolean m_7531_(int id, int param) {
        if (id == 0) {
            // Only the client records the fire time; both sides report event 0 as handled.
            if (f_58857_ != null && f_58857_.f_46443_) lastFireClient = f_58857_.m_46467_();
            return true;
        }
        return super.m_7531_(id, param);
    }

    public void faceToward(Direction dir) {
        // Horizontal facings get a yaw from atan2(x, z) scaled to degrees, with pitch 0. UP and
        // DOWN keep yaw 0 and pitch ±90.
        this.restYaw = dir.m_122434_().m_122479_()
                ? (float) (Mth.m_14136_(dir.m_122429_(), dir.m_122431_()) * 57.2957763671875) : 0f;
        this.restPitch = dir == Direction.UP ? 90f : dir == Direction.DOWN ? -90f : 0f;
        syncNow();
    }

    /** Returns {yaw, pitch} in degrees: the bound target's bearing from the spreader, or the
     *    placement-facing rest orientation when unbound. */
    public float[] aimAngles() {
        if (target == null) return new float[]{this.restYaw, this.restPitch};
        double dx = target.m_123341_() - f_58858_.m_123341_();
        double dy = target.m_123342_() - f_58858_.m_123342_();
        double dz = target.m_123343_() - f_58858_.m_123343_();
        // Scaled from radians to degrees. A target 3 blocks east gives yaw 90. If it is also 4
        // blocks up, pitch is atan2(4, 3) ≈ 53.1°.
        float yaw = (float) (Mth.m_14136_(dx, dz) * 57.2957763671875);
        float pitch = (float) (Mth.m_14136_(dy, Math.sqrt(dx * dx + dz * dz)) * 57.2957763671875);
        return new float[]{yaw, pitch};
    }

    /** ---------- Wandable / WandBindable ---------- */

    public boolean canSelect(Player player, ItemStack wand, BlockPos pos, Direction side) {
        // Mode toggle (right-click on the spreader) still requires the Unleashed tier; binding does not.
        return true;
    }

    public boolean bindTo(Player player, ItemStack wand, BlockPos pos, Direction side) {
        // A spreader cannot bind to itself.
        if (pos.equals(f_58858_)) return false;
        SpreaderTier t = tier();
        // Squared comparison: with range 16, a position 17 blocks away is rejected.
        if (pos.m_123331_(f_58858_) > (double) t.range * t.range) {
            if (!f_58857_.f_46443_) player.m_5661_(Component.m_237110_("solnevo.spreader.too_far", t.range), true);
            return false;
        }
        boolean darkanaTarget = ManaCorruptionService.findDarkana(f_58857_, pos) != null;
        // Mana-only targets count only for tiers that carry mana.
        boolean manaTarget = t.carriesMana() && ManaCorruptionService.findMana(f_58857_, pos, null) != null;
        if (!darkanaTarget && !manaTarget) {
            if (!f_58857_.f_46443_) player.m_5661_(Component.m_237115_("solnevo.spreader.invalid_target"), true);
            return false;
        }
        // Stores an immutable copy, so a mutable position passed in cannot move the binding later.
        this.target = pos.m_7949_();
        syncNow();
        return true;
    }

    @Nullable
    public BlockPos getBinding() { return target; }

    public void clearBinding() {
        target = null;
        syncNow();
    }

    public boolean onUsedByWand(@Nullable Player player, ItemStack wand, Direction side) {
        if (tier() != SpreaderTier.UNLEASHED || f_58857_ == null) return false;
        // A plain click is consumed without changing anything.
        if (player != null && !player.m_6144_()) return true; // only sneak-click toggles the mode
        if (!f_58857_.f_46443_) {
            // Toggling locks the new kind, and `manual` stays set until a drain empties the
            // buffer.
            kind = kind == ManaKind.MANA ? ManaKind.DARKANA : ManaKind.MANA;
            amount = 0; // stored stock is discarded on switch, not converted
            manual = true;
            syncNow();
            f_58857_.m_5594_(null, f_58858_, ModSounds.POOL_FILL.get(), SoundSource.BLOCKS, 0.5f,
                    kind == ManaKind.MANA ? 1.1f : 0.75f);
            if (player != null) player.m_5661_(Component.m_237115_(
                    kind == ManaKind.MANA ? "solnevo.spreader.mode_mana"
                            : "solnevo.spreader.mode_darkana"), true);
        }
        return true;
    }

    /** ---------- Capabilities ---------- */

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Tiers without mana expose no ManaReceiver, and only Unleashed is Wandable.
        if (cap == BotaniaForgeCapabilities.MANA_RECEIVER && tier().carriesMana()) return manaCap.cast();
        if (cap == BotaniaForgeCapabilities.WANDABLE && tier() == SpreaderTier.UNLEASHED) return wandCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        manaCap.invalidate();
        wandCap.invalidate();
    }

    /** ---------- Sync ---------- */

    @Override
    protected void writeShared(CompoundTag tag) {
        // Stored by ordinal, so reordering ManaKind changes the kind read back from saved data.
        tag.m_128405_("kind", kind.ordinal());
        tag.m_128379_("manual", manual);
        tag.m_128405_("amount", amount);
        tag.m_128350_("heat", heat);
        tag.m_128405_("shutdown", shutdown);
        if (target != null) tag.m_128365_("target", NbtUtils.m_129224_(target));
        if (!lens.m_41619_()) tag.m_128365_("lens", lens.m_41739_(new CompoundTag()));
        tag.m_128350_("restYaw", restYaw);
        tag.m_128350_("restPitch", restPitch);
    }

    @Override
    protected void readShared(CompoundTag tag) {
        this.restYaw = tag.m_128457_("restYaw");
        this.restPitch = tag.m_128457_("restPitch");
        kind = ManaKind.byOrdinal(tag.m_128451_("kind"));
        manual = tag.m_128471_("manual");
        // A negative stored amount reads back as 0.
        amount = Math.max(0, tag.m_128451_("amount"));
        heat = 0f;
        shutdown = 0;
        target = tag.m_128441_("target") ? NbtUtils.m_129239_(tag.m_128469_("target")) : null;
        lens = tag.m_128441_("lens") ? ItemStack.m_41712_(tag.m_128469_("lens")) : ItemStack.f_41583_;
    }

    @Override
    protected void writeServerOnly(CompoundTag tag) {
        // Cooldown is kept only in server-side saves and never reaches clients.
        tag.m_128405_("cooldown", cooldown);
    }

    @Override
    protected void readServerOnly(CompoundTag tag) {
        cooldown = tag.m_128451_("cooldown");
    }

    public AABB getRenderBoundingBox() {
        // Expanded by one block on each side so rendering isn't culled at the block's edges.
        return new AABB(f_58858_).m_82400_(1.0);
    }
}
