/*
 * Holds one darkana amount, clamped to a capacity that depends on tier. That amount is exchanged
 * with lone items lying on the block and spent to turn botania gaia_pylon items into Corrupted
 * Gaia Pylons. When m_46467_ is a multiple of ITEM_SCAN_INTERVAL, the server tick scans above the
 * block and moves up to CHARGE_RATE per item, in the direction set by outputting. Each transfer
 * raises a block event carrying a packed item position. On the client, those events refresh
 * countdowns in two particle maps, which clientEffects turns into arcing wisps while renderLevel
 * eases toward the fill fraction. amount and outputting are the state saved by writeShared and
 * restored by readShared.
 */
package com.solnevo.mana;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.item.component.DarkanaBand;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModItems;
import com.solnevo.registry.ModSounds;
import com.solnevo.util.SyncedBlockEntity;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.mutable.MutableInt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.block.Wandable;
import vazkii.botania.api.mana.ManaItem;
import vazkii.botania.client.fx.WispParticleData;

/**
 * Block entity of a Corrupted Mana Pool. Stores darkana, exchanges it with items lying on top,
 * corrupts Gaia Pylons and toggles between filling and draining items with a sneaking wand use.
 */
public class CorruptedManaPoolBlockEntity extends SyncedBlockEntity implements DarkanaPool, Wandable {

    protected static final String TAG_AMOUNT = "amount";
    protected static final String TAG_OUTPUTTING = "outputting";

    /**
     * Per-item limit for each scan. It is not shared between items, so several items can each move
     * this much in the same scan.
     */
    private static final int CHARGE_RATE = 1000;
    /**
     * The scan and transferEffect both test m_46467_ against this value, so every transfer made
     * during a scan also raises its particle event.
     */
    private static final int ITEM_SCAN_INTERVAL = 10;

    /**
     * receiveDarkana keeps this within 0..getMaxDarkana(); readShared only enforces the lower
     * bound.
     */
    protected int amount;
    protected boolean outputting;
    /**
     * Client-side eased fill fraction. The value -1 means unset, so the first client tick jumps
     * straight to the target.
     */
    public float renderLevel = -1;
    /**
     * Set to 10 when darkana is added, and counted down by both the client tick and the server
     * tick.
     */
    public int pulse;
    /**
     * Ticks left before another transfer sound may play; set to 40 each time the sound plays.
     */
    protected int transferSoundCooldown;
    private final LazyOptional<Wandable> wandCap = LazyOptional.of(() -> this);

    private static final int CHARGE_EFFECT_EVENT = 1;
    private static final int DRAIN_EFFECT_EVENT = 2;
    /**
     * Passed to each flow wisp and also used by addFlowParticle to solve its launch velocity, so
     * both uses must agree for the arc to end on its target.
     */
    private static final float CHARGING_GRAVITY = 0.003F;

    // key: encoded item position, value: remaining particle ticks
    private final Int2ObjectMap<MutableInt> chargingParticles = new Int2ObjectOpenHashMap<>();
    /**
     * Same layout as chargingParticles, but for flows from an item into the pool.
     */
    private final Int2ObjectMap<MutableInt> drainingParticles = new Int2ObjectOpenHashMap<>();

    public CorruptedManaPoolBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntities.CORRUPTED_MANA_POOL.get(), pos, state);
    }

    protected CorruptedManaPoolBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public boolean isOutputting() {
        return outputting;
    }

    // DarkanaPool
    @Override
    public Level getDarkanaLevel() {
        return f_58857_;
    }

    @Override
    public BlockPos getDarkanaPos() {
        return f_58858_;
    }

    @Override
    public int getCurrentDarkana() {
        return amount;
    }

    @Override
    public int getMaxDarkana() {
        // Only the BASIC tier uses darkanaPoolCapacity. Any other tier, or a different block at
        // this position, uses corruptedPoolCapacity.
        if (m_58900_().m_60734_() instanceof CorruptedManaPoolBlock b
                && b.tier() == PoolTier.BASIC) {
            return Cfg.i(VocConfig.SERVER.darkanaPoolCapacity);
        }
        return Cfg.i(VocConfig.SERVER.corruptedPoolCapacity);
    }

    @Override
    public void receiveDarkana(int delta) {
        int before = amount;
        // Withdrawals stop at 0 and deposits stop at capacity. For example, amount 900 with
        // capacity 1000 and delta 300 gives 1000.
        amount = Mth.m_14045_(amount + delta, 0, getMaxDarkana());
        // The sync and the pulse only happen on a real change, so a deposit into a full pool does
        // neither.
        if (amount != before) {
            if (delta > 0) pulse = 10;
            syncToClients();
        }
    }

    public float fillFraction() {
        // A capacity of 0 or below is treated as 1, which avoids dividing by zero.
        int max = Math.max(1, getMaxDarkana());
        return Mth.m_14036_((float) amount / max, 0.0F, 1.0F);
    }

    public int comparatorSignal() {
        if (amount <= 0) return 0;
        // Any stored darkana gives at least 1, and a full pool gives 15. For example, 500 of 1000
        // gives 1 + (int)(0.5 * 14) = 8.
        return 1 + (int) (fillFraction() * 14.0F);
    }

    // Ticking
    public static void serverTick(Level level, BlockPos pos, BlockState state, CorruptedManaPoolBlockEntity self) {
        self.tickServer();
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, CorruptedManaPoolBlockEntity self) {
        float target = self.fillFraction();
        // Moves 10% of the remaining gap on each tick. For example, 0.2 toward a target of 0.6
        // becomes 0.24.
        self.renderLevel = self.renderLevel < 0 ? target
                : self.renderLevel + (target - self.renderLevel) * 0.1F;
        if (self.pulse > 0) self.pulse--;
        self.clientEffects(level, pos);
    }

    // Particles

    protected int particleColor() {
        return 0x9A3BFF;
    }

    private void clientEffects(Level level, BlockPos pos) {
        int color = particleColor();
        // Splits particleColor into 0..1 channels, reading bits 16-23 as red, 8-15 as green and
        // 0-7 as blue.
        float red = ((color >> 16) & 0xFF) / 255.0F;
        float green = ((color >> 8) & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;

        // An ambient wisp spawns with probability fill × 0.1 per tick: never when empty, 10% of
        // ticks when full.
        double chance = 1 - fillFraction() * 0.1;
        if (Math.random() > chance) {
            level.m_7106_(WispParticleData.wisp((float) Math.random() / 3.0F, red, green, blue, 2F),
                    pos.m_123341_() + 0.3 + Math.random() * 0.5, pos.m_123342_() + 0.6 + Math.random() * 0.25,
                    pos.m_123343_() + Math.random(), 0, (float) Math.random() / 25.0F, 0);
        }

        // Charging flows stop at once when the pool is empty, but draining flows keep running
        // until their counters expire.
        if (fillFraction() <= 0.0F) {
            chargingParticles.clear();
        } else {
            flowParticles(level, pos, chargingParticles, true, red, green, blue);
        }
        flowParticles(level, pos, drainingParticles, false, red, green, blue);
    }

    private void flowParticles(Level level, BlockPos pos, Int2ObjectMap<MutableInt> particles,
            boolean charging, float red, float green, float blue) {
        float relative = fillFraction();
        var iterator = particles.int2ObjectEntrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            // Counters start at 15 from m_7531_. A particle spawns on each even value 14, 12 … 0,
            // which gives eight per refresh, and the entry is removed once the counter reaches 0.
            int remaining = entry.getValue().decrementAndGet();
            if (remaining % 2 == 0) {
                Vec3 item = randomizeItemPos(decodeRelativeItemPosition(entry.getIntKey(), relative));
                if (charging) {
                    // Charging arcs start at a random surface point, whose height rises from 0.1
                    // to 0.5 with fill, and end at the item.
                    Vec3 pool = new Vec3(0.1 + 0.8 * Math.random(),
                            0.1 + 0.4 * relative, 0.1 + 0.8 * Math.random());
                    addFlowParticle(level, pos, pool, item, red, green, blue);
                } else {
                    // Draining arcs run the other way, from the item down to a point at most 0.35
                    // high.
                    Vec3 pool = new Vec3(0.05 + 0.9 * Math.random(),
                            0.35 * relative, 0.05 + 0.9 * Math.random());
                    addFlowParticle(level, pos, item, pool, red, green, blue);
                }
            }
            if (remaining <= 0) iterator.remove();
        }
    }

    private static Vec3 randomizeItemPos(Vec3 base) {
        // Shifts the point by up to ±0.05 horizontally and lifts it by 0.25 to 0.35.
        return base.m_82520_(0.1 * Math.random() - 0.05, 0.1 * Math.random() + 0.25, 0.1 * Math.random() - 0.05);
    }

    private static void addFlowParticle(Level level, BlockPos pos, Vec3 start, Vec3 end,
            float red, float green, float blue) {
        // Heights are measured from end. maxHeight is the apex height, equal to the higher of the
        // two points plus up to 0.05.
        double maxHeight = Math.max(start.f_82480_, end.f_82480_) - end.f_82480_ + 0.05 * Math.random();
        Vec3 horizontal = new Vec3(end.f_82479_ - start.f_82479_, 0, end.f_82481_ - start.f_82481_);
        double distance = horizontal.m_165924_();
        Vec3 dir = horizontal.m_82490_(1.0 / distance);

        double startHeight = start.f_82480_ - end.f_82480_;
        // Launch rise speed follows v² = 2g(apex − start), so the wisp just reaches the apex.
        double vy0Squared = 2 * CHARGING_GRAVITY * (maxHeight - startHeight);
        double vy0 = Math.sqrt(vy0Squared);
        // Flight time is rise time plus fall time, (vy0 + √(2g·apex)) / g, because vy0² +
        // 2g·startHeight equals 2g·apex.
        double lifetime = (vy0 + Math.sqrt(vy0Squared + 2 * CHARGING_GRAVITY * startHeight)) / CHARGING_GRAVITY;
        // Constant horizontal speed that covers the whole distance in exactly that flight time.
        double vx0 = distance / lifetime;
        Vec3 v0 = dir.m_82490_(vx0).m_193103_(Direction.Axis.Y, vy0);

        level.m_7106_(WispParticleData.wisp(0.1F, red, green, blue,
                        (float) (0.025 * lifetime), CHARGING_GRAVITY).withNoClip(true),
                pos.m_123341_() + start.f_82479_, pos.m_123342_() + start.f_82480_, pos.m_123343_() + start.f_82481_,
                v0.f_82479_, v0.f_82480_, v0.f_82481_);
    }

    private static int encodeItemPosition(BlockPos pos, ItemEntity item) {
        // X and Z are clamped to the block cell, so each rounds to a value from 0 to 7.
        double relX = Mth.m_14008_(item.m_20182_().m_7096_() - pos.m_123341_(), 0, 1);
        double relY = Mth.m_14008_(0.125 + 0.875 * (item.m_20182_().m_7098_() - pos.m_123342_()), 0.125, 0.9);
        double relZ = Mth.m_14008_(item.m_20182_().m_7094_() - pos.m_123343_(), 0, 1);
        // Packs X into bits 0-2, the Y step into the bits from 3, and Z into bits 5-7. << binds
        // tighter than |, so each part is shifted before it is joined. For example, relX 0.5 and
        // relZ 0 give 4 in the low bits.
        return (int) Math.round(7 * relX)
                | (4 - Mth.m_14163_(14 - (int) (14 * relY))) << 3
                | (int) Math.round(7 * relZ) << 5;
    }

    private static Vec3 decodeRelativeItemPosition(int param, float relativeMana) {
        double relX = (param & 7) / 7.0;
        // Maps the Y step k in bits 3-4 to 1 − 0.875/2^k: 0.125, 0.5625, 0.78125 or 0.890625.
        double relY = 1 - 0.875 / (1 << ((param >> 3) & 3));
        double relZ = (param >> 5 & 7) / 7.0;
        // Y is raised to at least half the fill fraction.
        return new Vec3(relX, Math.max(relY, 0.5 * relativeMana), relZ);
    }

    protected void transferEffect(ItemEntity item, boolean toItem) {
        if (f_58857_ != null && f_58857_.m_46467_() % ITEM_SCAN_INTERVAL == 0) {
            // The event id selects which particle map m_7531_ refreshes, and the packed position
            // becomes that map's key.
            f_58857_.m_7696_(f_58858_, m_58900_().m_60734_(),
                    toItem ? CHARGE_EFFECT_EVENT : DRAIN_EFFECT_EVENT,
                    encodeItemPosition(f_58858_, item));
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean m_7531_(int id, int param) {
        // Both ids are reported as handled on either side, but only the client records particles.
        if (id == CHARGE_EFFECT_EVENT || id == DRAIN_EFFECT_EVENT) {
            if (f_58857_ != null && f_58857_.f_46443_) {
                (id == CHARGE_EFFECT_EVENT ? chargingParticles : drainingParticles)
                        .computeIfAbsent(param, i -> new MutableInt(15))
                        .setValue(15);
            }
            return true;
        }
        return super.m_7531_(id, param);
    }

    // Server logic
    protected void tickServer() {
        if (pulse > 0) pulse--;
        if (transferSoundCooldown > 0) transferSoundCooldown--;
        // Scanning runs only when m_46467_ is a multiple of ITEM_SCAN_INTERVAL, while the counters
        // above drop on every tick.
        if (f_58857_.m_46467_() % ITEM_SCAN_INTERVAL == 0) chargeItemsOnTop();
        serverTickSync();
    }

    protected void chargeItemsOnTop() {
        List<ItemEntity> items = f_58857_.m_45976_(ItemEntity.class,
                new AABB(f_58858_).m_82377_(0, 0.25, 0).m_82386_(0, 0.5, 0));
        boolean moved = false;
        int rate = CHARGE_RATE;
        for (ItemEntity entity : items) {
            if (!entity.m_6084_()) continue;
            ItemStack stack = entity.m_32055_();
            // Pylons are handled before the count check, so a stack of several pylons converts one
            // per scan and never exchanges darkana.
            if (corruptPylon(entity, stack)) continue;
            if (stack.m_41613_() != 1) continue;

            // DarkanaBand items are handled first and never reach the ManaItem capability path.
            if (stack.m_41720_() instanceof DarkanaBand band) {
                if (transferBand(band, stack, entity, rate)) moved = true;
            } else if (exchangesDarkana(stack)) {
                // The item's mana is read and written as darkana here.
                ManaItem mi = stack.getCapability(BotaniaForgeCapabilities.MANA_ITEM).orElse(null);
                if (mi != null && transferDarkanaManaItem(mi, stack, entity, rate)) moved = true;
            }
        }
        // At most one sound per 40 ticks, however many items moved.
        if (moved && transferSoundCooldown <= 0) {
            transferSoundCooldown = 40;
            f_58857_.m_5594_(null, f_58858_, ModSounds.DARKANA_POOL_DRAIN.get(),
                    SoundSource.BLOCKS, 1.0F, 0.5F + f_58857_.f_46441_.m_188501_() * 0.06F);
        }
    }

    /** Whether this pool exchanges darkana with the given mana item. */
    protected boolean exchangesDarkana(ItemStack stack) {
        // Subclasses can override this to narrow which items exchange; here every ManaItem
        // qualifies.
        return true;
    }

    /** Corrupts a Gaia Pylon lying on the pool into a Corrupted Gaia Pylon in exchange for darkana. */
    private boolean corruptPylon(ItemEntity entity, ItemStack stack) {
        // Returns false only for items that are not pylons. Any pylon returns true, even when it
        // is left unchanged, which keeps it out of the exchange.
        if (!ForgeRegistries.ITEMS.getKey(stack.m_41720_())
                .equals(new ResourceLocation("botania", "gaia_pylon"))) return false;
        int cost = Cfg.i(VocConfig.SERVER.pylonCorruptionCost);
        if (amount < cost) return true; // not enough darkana; the pylon stays as it is

        receiveDarkana(-cost);
        // Takes one pylon. m_41619_ then decides between m_146870_ on the entity and handing it
        // back the reduced stack.
        stack.m_41774_(1);
        if (stack.m_41619_()) {
            entity.m_146870_();
        } else {
            entity.m_32045_(stack);
        }
        // The new item spawns at the old entity's position and is given an upward velocity of 0.2.
        ItemEntity out = new ItemEntity(f_58857_, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                new ItemStack(ModItems.CORRUPTED_GAIA_PYLON.get()));
        out.m_20334_(0, 0.2, 0);
        out.m_32060_();
        f_58857_.m_7967_(out);
        f_58857_.m_5594_(null, f_58858_, ModSounds.POOL_FILL.get(),
                SoundSource.BLOCKS, 0.6F, 0.6F);
        return true;
    }

    private boolean transferBand(DarkanaBand band, ItemStack stack, ItemEntity entity, int rate) {
        if (outputting) {
            // Outputting fills the band with the smallest of its free space, the pool amount and
            // rate. For example, a band at 300 of 1000 with a pool of 5000 and rate 1000 receives
            // 700.
            int move = Math.min(Math.min(band.getMaxDarkana(stack) - band.getDarkana(stack), amount), rate);
            if (move <= 0) return false;
            band.addDarkana(stack, move);
            entity.m_32045_(stack);
            receiveDarkana(-move);
            transferEffect(entity, true);
            return true;
        }
        // Otherwise it drains the band, moving the smallest of the band's contents, the pool's
        // free space and rate.
        int move = Math.min(Math.min(band.getDarkana(stack), getDarkanaSpace()), rate);
        if (move <= 0) return false;
        band.addDarkana(stack, -move);
        entity.m_32045_(stack);
        receiveDarkana(move);
        transferEffect(entity, false);
        return true;
    }

    private boolean transferDarkanaManaItem(ManaItem mi, ItemStack stack, ItemEntity entity, int rate) {
        if (outputting) {
            // Each direction first asks the item whether it accepts this pool as a source or as a
            // target.
            if (!mi.canReceiveManaFromPool(this) || amount <= 0) return false;
            int move = Math.min(Math.min(mi.getMaxMana() - mi.getMana(), amount), rate);
            if (move <= 0) return false;
            mi.addMana(move);
            entity.m_32045_(stack);
            receiveDarkana(-move);
            transferEffect(entity, true);
            return true;
        }
        if (!mi.canExportManaToPool(this) || isDarkanaFull()) return false;
        int move = Math.min(Math.min(mi.getMana(), getDarkanaSpace()), rate);
        if (move <= 0) return false;
        mi.addMana(-move);
        entity.m_32045_(stack);
        receiveDarkana(move);
        transferEffect(entity, false);
        return true;
    }

    // Wand interaction
    @Override
    public boolean onUsedByWand(@Nullable Player player, ItemStack wand, Direction side) {
        // Only a sneaking wand use toggles the output mode.
        if (player != null && !player.m_6144_()) {
            return true;
        }
        // The toggle only runs when f_46443_ is false, and syncNow pushes the new mode at once. A
        // null player also toggles, because only a non-null player who is not sneaking is turned
        // away above.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            outputting = !outputting;
            syncNow();
        }
        return true;
    }

    // Capabilities and persistence
    @Override
    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Exposes this entity as its own Wandable, so a wand use reaches onUsedByWand.
        if (cap == BotaniaForgeCapabilities.WANDABLE) {
            return wandCap.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // The wandCap handed out above is invalidated together with the base capabilities.
        wandCap.invalidate();
    }

    @Override
    protected void writeShared(CompoundTag tag) {
        // Only amount and outputting are stored; renderLevel, pulse, the sound cooldown and the
        // particle maps are not.
        tag.m_128405_(TAG_AMOUNT, amount);
        tag.m_128379_(TAG_OUTPUTTING, outputting);
    }

    @Override
    protected void readShared(CompoundTag tag) {
        // A negative stored amount reads as 0. Values above capacity are kept until the next
        // receiveDarkana clamps them.
        amount = Math.max(0, tag.m_128451_(TAG_AMOUNT));
        outputting = tag.m_128471_(TAG_OUTPUTTING);
    }
}
