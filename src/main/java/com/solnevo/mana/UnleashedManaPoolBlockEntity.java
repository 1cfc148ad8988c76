/*
 * A pool that holds either mana or darkana, one kind at a time, in the single amount field it
 * inherits. Every deposit and withdrawal goes through add, which switches the held kind only when
 * a deposit meets an empty pool, and clamps the amount to that kind's configured capacity. The
 * pool offers itself to Botania as a ManaPool through the mana-receiver capability and the mana
 * network. It joins the network during server ticks and leaves it on removal or chunk unload.
 * Items on top take the mana path here, or the inherited darkana path. The kind is synced
 * alongside the shared tag data.
 */
package com.solnevo.mana;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.item.bauble.DarkTerrasteelRingItem;
import com.solnevo.item.component.DarkanaBand;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.item.tool.DarkTerrasteelPickaxeItem;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModSounds;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaAPI;
import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaBlockType;
import vazkii.botania.api.mana.ManaItem;
import vazkii.botania.api.mana.ManaNetworkAction;
import vazkii.botania.api.mana.ManaPool;

public class UnleashedManaPoolBlockEntity extends CorruptedManaPoolBlockEntity implements ManaPool {
    private static final String TAG_KIND = "kind";

    /** Most mana moved to or from one item per charge pass. */
    private static final int MANA_CHARGE_RATE = 1_000;

    /**
     * Only meaningful while amount is above zero; the getters for the kind not held report 0.
     */
    private ManaKind kind = ManaKind.DARKANA;
    /**
     * Handed out for Botania's mana-receiver capability and invalidated together with the other
     * capabilities.
     */
    private final LazyOptional<ManaPool> manaCap = LazyOptional.of(() -> this);

    public UnleashedManaPoolBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.UNLEASHED_MANA_POOL.get(), pos, state);
    }

    public ManaKind kind() {
        return kind;
    }

    /** An empty pool holds no kind and accepts either one. */
    public boolean isEmpty() {
        return amount <= 0;
    }

    /**
     * Capacity comes from the server config per kind, so a change of kind also changes the bound
     * that add clamps to.
     */
    private int capacityFor(ManaKind k) {
        return k == ManaKind.MANA
                ? Cfg.i(VocConfig.SERVER.unleashedPoolManaCapacity)
                : Cfg.i(VocConfig.SERVER.unleashedPoolDarkanaCapacity);
    }

    /** One kind at a time, no mixing; the pool frees the moment it empties. */
    private boolean accepts(ManaKind k) {
        // For example, a pool holding 500 mana refuses darkana, while a pool at 0 accepts either
        // kind.
        return amount <= 0 || kind == k;
    }

    private void add(ManaKind k, int delta) {
        // A deposit of the kind not held is dropped outright, and a withdrawal of the kind not
        // held does nothing.
        if (delta > 0 && !accepts(k)) return;
        if (delta < 0 && kind != k) return;

        // Only a deposit into an empty pool flips the kind; flag 2 sends the update to clients
        // without neighbour notifications.
        if (delta > 0 && amount <= 0 && kind != k) { // switch only through a genuine zero
            kind = k;
            syncNow();
            // block update so the kind change reaches the clients
            if (this.f_58857_ != null) this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 2);
        }
        int before = amount;
        // The result is clamped to 0..capacity, so any surplus is lost: at capacity 1000 with 900
        // held, a delta of 300 leaves 1000.
        amount = Mth.m_14045_(amount + delta, 0, capacityFor(kind));
        if (amount != before) {
            // The pulse is set only on a gain, and clients are synced only when the amount really
            // changed.
            if (delta > 0) pulse = 10;
            syncToClients();
        }
    }

    @Override public float fillFraction() {
        // Measured against the held kind's capacity; Math.max(1, …) keeps a configured capacity of
        // 0 from dividing by zero.
        return Mth.m_14036_((float) amount / Math.max(1, capacityFor(kind)), 0f, 1f);
    }
    @Override public int getCurrentDarkana() { return kind == ManaKind.DARKANA ? amount : 0; }
    @Override public int getMaxDarkana() { return capacityFor(ManaKind.DARKANA); }
    @Override public int getDarkanaSpace() {
        if (!accepts(ManaKind.DARKANA)) return 0; // holding mana: no room for darkana
        return Math.max(0, getMaxDarkana() - getCurrentDarkana());
    }
    @Override public boolean isDarkanaFull() { return getDarkanaSpace() <= 0; }
    @Override public void receiveDarkana(int delta) { add(ManaKind.DARKANA, delta); }
    public Level getManaReceiverLevel() { return this.f_58857_; }
    public BlockPos getManaReceiverPos() { return this.f_58858_; }

    @Override public int getCurrentMana() { return kind == ManaKind.MANA ? amount : 0; }
    /**
     * Reports full while the pool holds darkana, so mana sources see no room.
     */
    @Override public boolean isFull() { return !accepts(ManaKind.MANA) || getCurrentMana() >= getMaxMana(); }
    @Override public void receiveMana(int delta) { add(ManaKind.MANA, delta); }
    @Override public boolean canReceiveManaFromBursts() { return accepts(ManaKind.MANA); }

    public boolean isOutputtingPower() { return this.outputting; }

    @Override public int getMaxMana() { return capacityFor(ManaKind.MANA); }
    @Override public Optional<DyeColor> getColor() { return Optional.empty(); }
    @Override public void setColor(Optional<DyeColor> color) {}

    /**
     * Every 10 game ticks the pool re-registers with the mana network if it is missing from the
     * pool list.
     */
    @Override
    protected void tickServer() {
        // register with Botania's mana network if it does not know this pool yet
        if (this.f_58857_.m_46467_() % 10 == 0 && !this.m_58901_()
                && !BotaniaAPI.instance().getManaNetworkInstance().getAllPoolsInWorld(this.f_58857_).contains(this))
            BotaniaAPI.instance().getManaNetworkInstance().fireManaNetworkEvent(this, ManaBlockType.POOL,
                    ManaNetworkAction.ADD);
        super.tickServer();
    }

    @Override protected int particleColor() {
        return kind == ManaKind.MANA ? 0x00C6FF : super.particleColor();
    }

    /**
     * These items are always kept off the mana path, even when they expose a mana capability.
     */
    private static boolean pureDarkana(ItemStack stack) {
        return stack.m_41720_() instanceof DarkanaVialItem
                || stack.m_41720_() instanceof DarkTerrasteelRingItem
                || stack.m_41720_() instanceof DarkTerrasteelPickaxeItem;
    }

    @Override
    protected boolean exchangesDarkana(ItemStack stack) {
        // Decides which items the inherited darkana charging handles: bands as well as the pure
        // darkana items.
        return stack.m_41720_() instanceof DarkanaBand || pureDarkana(stack);
    }

    /** Whether a single item on top has mana it can export into this pool. */
    private boolean manaToPour(List<ItemEntity> items) {
        // An outputting pool never takes mana in, and only single-item stacks count.
        if (outputting) return false;

        for (ItemEntity entity : items) {
            ItemStack stack = entity.m_32055_();
            if (!entity.m_6084_() || stack.m_41613_() != 1 || pureDarkana(stack)) continue;

            ManaItem mana = stack.getCapability(BotaniaForgeCapabilities.MANA_ITEM).orElse(null);
            if (mana != null && mana.getMana() > 0 && mana.canExportManaToPool(this)) return true;
        }
        return false;
    }

    @Override
    protected void chargeItemsOnTop() {
        // The block box grows by 0.25 up and down and then moves up 0.5, spanning y+0.25 to y+1.75
        // above the pool.
        List<ItemEntity> items = this.f_58857_.m_45976_(ItemEntity.class, new AABB(this.f_58858_)
                .m_82377_(0, 0.25, 0).m_82386_(0, 0.5, 0));

        // Darkana held, or empty with nothing to pour, falls back to darkana charging; an empty
        // pool with a pourable item becomes a mana pool on its first receiveMana.
        if ((kind == ManaKind.DARKANA && amount > 0) || (amount <= 0 && !manaToPour(items))) {
            super.chargeItemsOnTop();
            return;
        }
        boolean moved = false;
        for (ItemEntity entity : items) {
            if (!entity.m_6084_()) continue;
            ItemStack stack = entity.m_32055_();
            if (stack.m_41613_() != 1 || pureDarkana(stack)) continue;

            ManaItem mana = stack.getCapability(BotaniaForgeCapabilities.MANA_ITEM).orElse(null);
            if (mana == null) continue;

            // Output: each item gets the least of its free room, the stored amount and 1000; for
            // example, room 5000 with 300 stored moves 300.
            if (outputting) {
                if (!mana.canReceiveManaFromPool(this) || amount <= 0) continue;
                int move = Math.min(Math.min(mana.getMaxMana() - mana.getMana(), amount), MANA_CHARGE_RATE);
                if (move <= 0) continue;

                mana.addMana(move);
                // The changed stack is written back to the entity before the pool's amount is
                // reduced.
                entity.m_32045_(stack);
                receiveMana(-move);
                transferEffect(entity, true);
                moved = true;
                continue;
            }

            // Input: each item gives the least of its mana, the pool's free space and 1000 per
            // pass.
            if (!mana.canExportManaToPool(this) || isFull()) continue;
            int space = getMaxMana() - getCurrentMana();
            int move = Math.min(Math.min(mana.getMana(), space), MANA_CHARGE_RATE);
            if (move <= 0) continue;

            mana.addMana(-move);
            entity.m_32045_(stack);
            receiveMana(move);
            transferEffect(entity, false);
            moved = true;
        }
        // After any transfer, the sound plays only when the cooldown has run out, and the cooldown
        // is then set to 40.
        if (moved && transferSoundCooldown <= 0) {
            transferSoundCooldown = 40;
            this.f_58857_.m_5594_(null, this.f_58858_, ModSounds.POOL_FILL.get(), SoundSource.BLOCKS,
                    0.35f, 0.84f + this.f_58857_.f_46441_.m_188501_() * 0.1f);
        }
    }

    /**
     * Leaves Botania's mana network when removed, so the network keeps no pool that is gone.
     */
    @Override
    public void m_7651_() {
        super.m_7651_();
        BotaniaAPI.instance().getManaNetworkInstance()
                .fireManaNetworkEvent(this, ManaBlockType.POOL,
                        ManaNetworkAction.REMOVE);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        BotaniaAPI.instance().getManaNetworkInstance()
                .fireManaNetworkEvent(this, ManaBlockType.POOL,
                        ManaNetworkAction.REMOVE);
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Only the mana-receiver capability is answered here; every other capability goes to the
        // parent.
        if (cap == BotaniaForgeCapabilities.MANA_RECEIVER) return this.manaCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        this.manaCap.invalidate();
    }

    @Override
    protected void writeShared(CompoundTag tag) {
        super.writeShared(tag);
        // The kind is saved by ordinal; byOrdinal reads 1 as darkana and any other value as mana.
        tag.m_128405_(TAG_KIND, kind.ordinal());
    }

    @Override
    protected void readShared(CompoundTag tag) {
        ManaKind before = kind;
        super.readShared(tag);
        // A tag with no kind entry reads as 0 and therefore loads as mana.
        kind = ManaKind.byOrdinal(tag.m_128451_(TAG_KIND));
        // On the client a kind change re-renders the block and rechecks its light
        if (this.f_58857_ != null && this.f_58857_.f_46443_ && before != kind) {
            // Flag 3 also notifies neighbours, so the client redraws the block with the new kind.
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 3);
            this.f_58857_.m_7726_().m_7827_().m_7174_(this.f_58858_);
        }
    }
}
