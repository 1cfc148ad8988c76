/*
 * Holds the core's state: an ordered list of staged items, mana and darkana pools clamped to their
 * capacities, and an EnergyProgress that remembers the running recipe by id. A wand use throttles
 * itself, then checks the multiblock and looks up a matching recipe before it starts progress.
 * Each server tick resolves that recipe again and aborts if the items stop matching or the
 * periodic structure check fails; otherwise it draws energy through take until completion drops
 * the result. Shared NBT sends the items, pools, running flag and fraction to clients, while
 * progress internals are saved server-only. The client eases its render progress toward the synced
 * fraction and infers from that data when a craft finished.
 */
package com.solnevo.mana.convergence;

import com.solnevo.boss.ritual.RitualCheck;
import com.solnevo.mana.DarkanaReceiver;
import com.solnevo.mana.ManaKind;
import com.solnevo.recipe.ConvergenceRecipe;
import com.solnevo.recipe.EnergyProgress;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModRecipes;
import com.solnevo.registry.ModSounds;
import com.solnevo.util.SyncedBlockEntity;
import com.solnevo.vfx.VocParticles;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.block.Wandable;
import vazkii.botania.api.mana.ManaReceiver;

/**
 * The Convergence Core: stores mana and darkana, stages up to twelve items, and runs a matching
 * Convergence recipe once started with the wand. Progress is driven server-side
 * ({@link EnergyProgress}) and synced to the client for rendering.
 */
public class ConvergenceCoreBlockEntity extends SyncedBlockEntity implements DarkanaReceiver, ManaReceiver, Wandable {

    /**
     * These capacities bound every clamp in receiveMana, receiveDarkana and readShared.
     */
    public static final int MANA_CAPACITY = 1_000_000;
    public static final int DARKANA_CAPACITY = 250_000;
    /** Structure self-check cadence while running. */
    private static final int STRUCTURE_CHECK_INTERVAL = 20;

    /**
     * Order matters: extractLast removes from the end, so retrieval is last-in first-out. Both
     * insert and readShared cap the list at 12 entries.
     */
    private final List<ItemStack> items = new ArrayList<>();
    /**
     * Holds the running recipe id and the energy drawn so far; complete and abort both reset it.
     */
    private final EnergyProgress progress = new EnergyProgress();
    /**
     * Both capabilities expose this same object and are invalidated together in invalidateCaps.
     */
    private final LazyOptional<ManaReceiver> manaCap = LazyOptional.of(() -> this);
    private final LazyOptional<Wandable> wandCap = LazyOptional.of(() -> this);
    private int mana;
    private int darkana;
    /**
     * Starting at -100 means that at game time 0 the gap is already 100, well over the 20-tick
     * throttle, so the first wand use goes through.
     */
    private long lastStartTick = -100L;

    // ---- client render state ----
    public float clientProgress;
    /**
     * clientRunning and clientProgress are written only by readShared from the synced tag.
     */
    public boolean clientRunning;
    /** Smoothed render progress; never moves backward while running. */
    public float clientShown;
    /**
     * The previous tick's clientShown, kept so rendering can blend between two tick values.
     */
    public float clientShownO;

    /**
     * The craft orb's height: a smooth rise over the core, a short bob, then a fall back down
     * toward the dais as the progress nears completion.
     */
    public static float orbHeight(float shown) {
        // Rise phase: a smoothstep from 0.95 up to 2.3. For shown 0.275, u is 0.5, the curve gives
        // 0.5, and the height is 0.95 + 0.675 = 1.625.
        if (shown < 0.55f) {
            float u = shown / 0.55f;
            return 0.95f + 1.35f * u * u * (3f - 2f * u);
        }
        if (shown < 0.82f) {
            // Hover phase: the height stays near 2.3 with a 0.06 amplitude term driven by progress
            // scaled by 40.
            return 2.3f + 0.06f * Mth.m_14031_((shown - 0.55f) * 40f);
        }
        // Fall phase: u reaches 1 at shown 0.97, giving 2.3 - 1.7 = 0.6, and the max keeps the orb
        // from going lower. For shown 0.895, u is 0.5 and the height is 1.875.
        float u = Math.min(1, (shown - 0.82f) / 0.15f);
        return Math.max(0.6f, 2.3f - 1.7f * u * u);
    }
    /** Game tick at which the client saw a craft finish. */
    public long clientImpactAt = -1000;

    public ConvergenceCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CONVERGENCE_CORE.get(), pos, state);
    }

    public List<ItemStack> items() { return items; }

    public int mana() { return mana; }

    public int darkana() { return darkana; }

    public boolean isRunning() { return progress.isRunning(); }

    // ---- item staging ----

    public boolean insert(ItemStack stack) {
        // Staging is locked during a run so the items matched against the running recipe cannot
        // change beneath it.
        if (isRunning() || stack.m_41619_() || items.size() >= 12) return false;
        items.add(stack.m_255036_(1));
        // Syncing right away lets clients render the new item without waiting for a periodic sync.
        syncNow();
        return true;
    }

    public ItemStack extractLast() {
        // The empty stack is returned both while running and when nothing is staged, and the block
        // treats it as nothing taken.
        if (isRunning() || items.isEmpty()) return ItemStack.f_41583_;
        ItemStack out = items.remove(items.size() - 1);
        syncNow();
        return out;
    }

    public void dropAll() {
        for (ItemStack stack : items) {
            // Each stack is spawned as a copy at the block's centre, one block up, before the list
            // is cleared.
            f_58857_.m_7967_(new ItemEntity(f_58857_, f_58858_.m_123341_() + 0.5,
                    f_58858_.m_123342_() + 1, f_58858_.m_123343_() + 0.5, stack.m_41777_()));
        }
        items.clear();
    }

    // ---- recipe lookup ----

    private Optional<ConvergenceRecipe> findRecipe() {
        // The recipe manager is queried with a container holding exactly the staged items, in
        // staging order.
        SimpleContainer inv = new SimpleContainer(items.toArray(new ItemStack[0]));
        return f_58857_.m_7465_().m_44015_(ModRecipes.CONVERGENCE.get(), inv, f_58857_);
    }

    /** Resolves the running recipe by its id. */
    @Nullable
    private ConvergenceRecipe runningRecipe() {
        // Only an id is stored, so the recipe is looked up on every call. If the lookup fails or
        // yields another type, the result is null, and the server tick treats that as an abort.
        if (progress.recipe() == null) return null;
        return f_58857_.m_7465_().m_44043_(progress.recipe())
                .filter(r -> r instanceof ConvergenceRecipe)
                .map(r -> (ConvergenceRecipe) r)
                .orElse(null);
    }

    // ---- wand interaction ----

    /**
     * Starts the recipe matching the staged items if the structure is complete; throttled to one
     * attempt per second.
     */
    @Override
    public boolean onUsedByWand(@Nullable Player player, ItemStack wand, Direction side) {
        // The client always reports the wand as handled and leaves the work to the server.
        if (f_58857_.f_46443_) return true;
        ServerLevel server = (ServerLevel) f_58857_;
        // The timestamp is updated before any check, so failed attempts also count. With the last
        // attempt at 1000, a use at 1015 is ignored (15 < 20) and one at 1020 proceeds.
        if (server.m_46467_() - lastStartTick < 20) return true;
        lastStartTick = server.m_46467_();

        if (isRunning()) {
            if (player != null) {
                player.m_5661_(Component.m_237115_("solnevo.convergence.running")
                        .m_130940_(ChatFormatting.GOLD), true);
            }
            return true;
        }

        // The structure is checked before the recipe, so missing pylons or base blocks are
        // reported first.
        RitualCheck check = ConvergenceStructure.check(f_58857_, f_58858_);
        if (!check.ok()) {
            if (player != null) check.report(server, player);
            return true;
        }

        Optional<ConvergenceRecipe> recipe = findRecipe();
        if (recipe.isEmpty()) {
            if (player != null) {
                player.m_5661_(Component.m_237115_("solnevo.convergence.no_recipe")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return true;
        }

        // Starting only records the recipe; energy is drawn later, tick by tick, in tickServer.
        progress.start(recipe.get());
        server.m_5594_(null, f_58858_, ModSounds.CONVERGENCE_START.get(), SoundSource.BLOCKS, 1.0f, 0.8f);
        syncNow();
        return true;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ConvergenceCoreBlockEntity self) {
        self.tickServer((ServerLevel) level);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, ConvergenceCoreBlockEntity self) {
        // Ease the shown progress toward the synced value without moving it backward while running.
        self.clientShownO = self.clientShown;
        // Each tick the shown value moves 30% of the way toward the synced progress plus 0.02,
        // capped at 1 and never below its old value. For shown 0.5 and progress 0.6 that gives
        // 0.536. When the craft stops, the value snaps to 0.
        self.clientShown = self.clientRunning
                ? Math.max(self.clientShown, Math.min(1f, self.clientShown + (self.clientProgress + 0.02f - self.clientShown) * 0.3f))
                : 0f;
        // Running particles play every tick, idle ones every tenth game tick.
        if (self.clientRunning) {
            VocParticles.convergenceRunning(self);
        } else if (level.m_46467_() % 10 == 0) {
            VocParticles.convergenceIdle(self);
        }
    }

    private void tickServer(ServerLevel level) {
        // Checks run in order: recipe match, then structure every 20 ticks, then one progress
        // step. A 5-tick sync covers the ticks where nothing else synced. serverTickSync runs
        // whether or not a craft is active.
        if (isRunning()) {
            ConvergenceRecipe recipe = runningRecipe();
            SimpleContainer inv = new SimpleContainer(items.toArray(new ItemStack[0]));
            // The current items are checked against the recipe on every tick.
            if (recipe == null || !recipe.m_5818_(inv, level)) {
                // The staged items no longer match the running recipe.
                abort(level, Component.m_237115_("solnevo.convergence.aborted_recipe"));
            } else if (level.m_46467_() % STRUCTURE_CHECK_INTERVAL == 0 && !ConvergenceStructure.check(level, f_58858_).ok()) {
                abort(level, Component.m_237115_("solnevo.convergence.aborted_structure"));
            } else if (progress.tick(recipe, this::take, 1.0, 1.0)) {
                complete(level, recipe);
            } else if (level.m_46467_() % 5 == 0) {
                syncToClients();
            }
        }
        serverTickSync();
    }

    /**
     * At most max is given from the requested pool, and any kind other than MANA draws darkana.
     * With max 500 and mana 300 it returns 300 and leaves mana at 0.
     */
    private int take(ManaKind kind, int max) {
        if (kind == ManaKind.MANA) {
            int take = Math.min(max, mana);
            mana -= take;
            return take;
        }
        int take = Math.min(max, darkana);
        darkana -= take;
        return take;
    }

    private void complete(ServerLevel level, ConvergenceRecipe recipe) {
        SimpleContainer inv = new SimpleContainer(items.toArray(new ItemStack[0]));
        // The result is assembled before the items are cleared, since assembly reads the staged
        // container.
        ItemStack result = recipe.m_5874_(inv, level.m_9598_());
        items.clear();
        // Resetting here, before syncNow, sends running=false with the items cleared; readShared
        // reads that as a finished craft.
        progress.reset();
        ItemEntity drop = new ItemEntity(level, f_58858_.m_123341_() + 0.5,
                f_58858_.m_123342_() + 1.2, f_58858_.m_123343_() + 0.5, result);
        drop.m_20334_(0.0, 0.2, 0.0);
        drop.m_146915_(true);
        level.m_7967_(drop);
        level.m_5594_(null, f_58858_, ModSounds.CONVERGENCE_CRAFT.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        VocParticles.sendConvergenceBurst(level, f_58858_);
        syncNow();
    }

    private void abort(ServerLevel level, Component reason) {
        // Aborting keeps the staged items, so players can fix the problem and start again with the
        // wand.
        progress.reset();
        // The reason goes to server players within a 16-block box around the core, shown in red.
        for (ServerPlayer player : level.m_45976_(ServerPlayer.class,
                new net.minecraft.world.phys.AABB(f_58858_).m_82400_(16))) {
            player.m_5661_(reason.m_6881_().m_130940_(ChatFormatting.RED), true);
        }
        level.m_5594_(null, f_58858_, ModSounds.UNLEASHED_HEAT_WARN.get(), SoundSource.BLOCKS, 0.8f, 0.6f);
        syncNow();
    }

    /** Fraction of the running recipe completed so far, or 0 when nothing runs. */
    public float progressFraction() {
        // writeShared can run before a level is attached, and without a level the recipe cannot be
        // resolved, so it reports 0.
        ConvergenceRecipe recipe = f_58857_ == null ? null : runningRecipe();
        return recipe == null ? 0f : progress.fraction(recipe);
    }

    // ---- capabilities ----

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
        return darkana;
    }

    @Override
    public int getMaxDarkana() {
        return DARKANA_CAPACITY;
    }

    @Override
    public void receiveDarkana(int delta) {
        // The clamp works both ways: a negative delta drains but never goes below 0, and 249,000 +
        // 5,000 is held at 250,000.
        darkana = Mth.m_14045_(darkana + delta, 0, DARKANA_CAPACITY);
        syncToClients();
    }

    @Override
    public Level getManaReceiverLevel() {
        return f_58857_;
    }

    @Override
    public BlockPos getManaReceiverPos() {
        return f_58858_;
    }

    @Override
    public int getCurrentMana() {
        return mana;
    }

    @Override
    public boolean isFull() {
        // The pool counts as full from MANA_CAPACITY upward.
        return mana >= MANA_CAPACITY;
    }

    @Override
    public void receiveMana(int delta) {
        // The same two-sided clamp as darkana, bounded by MANA_CAPACITY.
        mana = Mth.m_14045_(mana + delta, 0, MANA_CAPACITY);
        syncToClients();
    }

    @Override
    public boolean canReceiveManaFromBursts() {
        return true;
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == BotaniaForgeCapabilities.MANA_RECEIVER) return manaCap.cast();
        if (cap == BotaniaForgeCapabilities.WANDABLE) return wandCap.cast();
        // Any other capability is answered by the superclass.
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        manaCap.invalidate();
        wandCap.invalidate();
    }

    // ---- sync + persistence ----

    @Override
    protected void writeShared(CompoundTag tag) {
        // Each staged stack is written as a compound in staging order; readShared rebuilds the
        // list in that order.
        ListTag list = new ListTag();
        for (ItemStack stack : items) {
            list.add(stack.m_41739_(new CompoundTag()));
        }
        tag.m_128365_("items", list);
        tag.m_128405_("mana", mana);
        tag.m_128405_("darkana", darkana);
        tag.m_128379_("running", isRunning());
        // The fraction is computed live from the running recipe rather than stored.
        tag.m_128350_("progress", f_58857_ == null ? 0f : progressFraction());
    }

    @Override
    protected void readShared(CompoundTag tag) {
        // The list is cleared first so a sync that carries fewer items leaves none behind.
        items.clear();
        // 10 = compound tag type
        ListTag list = tag.m_128437_("items", 10);
        // Entries beyond 12 are ignored and empty stacks are skipped, keeping the same limits
        // insert enforces.
        for (int i = 0; i < list.size() && i < 12; i++) {
            ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
            if (!stack.m_41619_()) items.add(stack);
        }
        mana = Mth.m_14045_(tag.m_128451_("mana"), 0, MANA_CAPACITY);
        darkana = Mth.m_14045_(tag.m_128451_("darkana"), 0, DARKANA_CAPACITY);
        // The old flag and progress are kept before being overwritten so the transition can be
        // detected.
        boolean wasRunning = clientRunning;
        float before = clientProgress;
        clientRunning = tag.m_128471_("running");
        clientProgress = tag.m_128457_("progress");
        // A run that stopped near completion with the items consumed marks a finished craft.
        if (wasRunning && !clientRunning && before > 0.85f && items.isEmpty() && f_58857_ != null) {
            // An abort keeps the items, so it fails the empty-list test. Only a completion coming
            // from above 0.85 progress, for example 0.9, sets the impact time.
            clientImpactAt = f_58857_.m_46467_();
        }
    }

    @Override
    protected void writeServerOnly(CompoundTag tag) {
        // Progress internals stay server-side; clients get only the flag and fraction from
        // writeShared.
        tag.m_128365_("progress_state", progress.save());
    }

    @Override
    protected void readServerOnly(CompoundTag tag) {
        progress.load(tag.m_128469_("progress_state"));
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The render box is widened around the core so the orb, which rises as high as 2.3 blocks,
        // keeps rendering.
        return new AABB(f_58858_).m_82377_(3, 2, 3);
    }
}
