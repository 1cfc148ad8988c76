/*
 * Holds the altar's nine-slot inventory, its own mana and darkana buffers, and the upgrade step.
 * Every 10 ticks the server tick refreshes a cached total of the altar's own buffer plus nearby
 * energy, which the menu reads through data(). tryUpgrade checks the weapon, its level, the
 * catalyst and the live energy totals. It then draws energy from its own buffers first and from
 * neighbours for the rest, consumes the catalyst, raises the weapon level and signals clients
 * through a block event. Saving is split: the shared tag carries only display state to clients,
 * while the server-only tag holds the full inventory and buffers and migrates seven-slot saves.
 */
package com.solnevo.mana.altar;

import com.solnevo.item.armor.ArmorSets;
import com.solnevo.item.weapon.WeaponUpgrades;
import com.solnevo.mana.DarkanaReceiver;
import com.solnevo.mana.ManaCorruptionService;
import com.solnevo.mana.ManaKind;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModSounds;
import com.solnevo.util.SyncedBlockEntity;
import com.solnevo.vfx.VocParticles;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaReceiver;

/**
 * Дархана-алтарь — кузница для оружия. Кладём оружие и катализатор, тратятся мана и дархана,
 * и оружие перековывается на следующий уровень. Сам ничего не генерирует. Реализует свой
 * «Приёмник дарханы» и стандартный приёмник маны Botania.
 */
public class DarkanaAltarBlockEntity extends SyncedBlockEntity implements DarkanaReceiver, ManaReceiver {
    /**
     * Indices 0 to 6 fail isItemValid, so inserts through the handler reach only the weapon and
     * catalyst slots. Legacy loading still fills the lower slots through setStackInSlot.
     */
    public static final int SLOT_WEAPON = 7;
    public static final int SLOT_CATALYST = 8;
    public static final int SLOTS = 9;
    /**
     * Slot count of older saves, detected from the inventory's Size entry in readServerOnly.
     */
    private static final int LEGACY_SLOTS = 7;
    public static final int MANA_CAPACITY = 1_000_000;
    public static final int DARKANA_CAPACITY = 250_000;

    public static class AltarInventory extends ItemStackHandler {
        public AltarInventory() { super(SLOTS); }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // The weapon slot takes only upgradeable items and holds one. The catalyst slot
            // accepts any item and is checked against the recipe only in tryUpgrade.
            if (slot == SLOT_WEAPON) return WeaponUpgrades.isUpgradeable(stack);
            return slot == SLOT_CATALYST;
        }

        @Override
        public int getSlotLimit(int slot) {
            return slot == SLOT_WEAPON ? 1 : 64;
        }
    }

    /**
     * Every change marks the block entity dirty for saving. Only weapon changes push a client
     * sync, because the weapon is the only item in the shared display tag.
     */
    private final ItemStackHandler inventory = new AltarInventory() {
        @Override
        protected void onContentsChanged(int slot) {
            DarkanaAltarBlockEntity.this.setChanged();
            if (slot == SLOT_WEAPON) DarkanaAltarBlockEntity.this.syncToClients();
        }
    };

    private final LazyOptional<ManaReceiver> manaCap = LazyOptional.of(() -> this);
    private int mana;
    private int darkana;
    private int cachedManaAround;
    private int cachedDarkanaAround;
    /**
     * Starts 100 ticks in the past, so the first tryUpgrade passes the 10-tick cooldown at any
     * game time.
     */
    private long lastUpgradeTick = -100L;
    /**
     * Client game time of the last upgrade event, set in triggerEvent. Like lastUpgradeTick, it
     * starts in the past.
     */
    public long clientUpgradeFlash = -100L;

    public static final int DATA_MANA_K = 0;
    public static final int DATA_DARKANA_H = 1;
    public static final int DATA_COUNT = 2;
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int id) {
            return switch (id) {
                // Values are scaled to thousands of mana and hundreds of darkana and capped at
                // Short.MAX_VALUE, because container data reaches the client as shorts. For
                // example, 1,500,000 mana sends 1500, while 40,000,000 would send 32767.
                case DATA_MANA_K -> Math.min(Short.MAX_VALUE, cachedManaAround / 1000);
                case DATA_DARKANA_H -> Math.min(Short.MAX_VALUE, cachedDarkanaAround / 100);
                default -> 0;
            };
        }
        @Override
        public void set(int id, int value) {}
        @Override
        public int getCount() { return DATA_COUNT; }
    };

    public DarkanaAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DARKANA_ALTAR.get(), pos, state);
    }

    public ItemStackHandler inventory() { return inventory; }

    public ContainerData data() { return data; }

    public ItemStack displayWeapon() { return inventory.getStackInSlot(SLOT_WEAPON); }

    public static void serverTick(Level level, BlockPos pos, BlockState state, DarkanaAltarBlockEntity self) {
        // Nearby energy is scanned every 10 game ticks. Between scans, the menu sees the cached
        // totals, which include this altar's own buffer.
        if (level.getGameTime() % 10L == 0L) {
            self.cachedManaAround = self.mana + ManaCorruptionService.manaAround((ServerLevel) level, pos);
            self.cachedDarkanaAround = self.darkana + ManaCorruptionService.darkanaAround((ServerLevel) level, pos);
        }
        self.serverTickSync();
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, DarkanaAltarBlockEntity self) {
        VocParticles.altarAmbient(self);
    }

    public static int darkanaCostFor(Player player, WeaponUpgrades.Cost base) {
        return ArmorSets.darkanaCost(player, base.darkana());
    }

    /** Server-side: try to craft the upgrade. Consumes mana and catalyst on success. */
    public void tryUpgrade(Player player) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        // The timestamp is set before any check, so failed attempts also start the cooldown.
        if (serverLevel.getGameTime() - lastUpgradeTick < 10L) return; // 10-tick cooldown between attempts
        lastUpgradeTick = serverLevel.getGameTime();
        ItemStack weapon = inventory.getStackInSlot(SLOT_WEAPON);
        if (!WeaponUpgrades.isUpgradeable(weapon)) { fail(player, "solnevo.altar.no_weapon"); return; }
        int level = WeaponUpgrades.level(weapon);
        if (level >= WeaponUpgrades.MAX_LEVEL) { fail(player, "solnevo.altar.max_level"); return; }
        WeaponUpgrades.Cost cost = WeaponUpgrades.costFor(level);
        ItemStack catalyst = inventory.getStackInSlot(SLOT_CATALYST);
        // The catalyst must match both item and count. The failure message names the required
        // amount and item, so it is built here instead of through fail().
        if (!catalyst.is(cost.catalyst()) || catalyst.getCount() < cost.catalystCount()) {
            player.displayClientMessage(Component.translatable("solnevo.altar.need_catalyst",
                            cost.catalystCount(), cost.catalyst().getDescription())
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        // The darkana cost depends on the player through ArmorSets. The mana cost comes straight
        // from the recipe.
        int darkanaCost = darkanaCostFor(player, cost);
        // Both totals are checked before either is taken, so a darkana shortage never leaves mana
        // already spent.
        if (available(ManaKind.MANA) < cost.mana()) { fail(player, "solnevo.altar.need_mana"); return; }
        if (available(ManaKind.DARKANA) < darkanaCost) { fail(player, "solnevo.altar.need_darkana"); return; }
        takeEnergy(ManaKind.MANA, cost.mana());
        takeEnergy(ManaKind.DARKANA, darkanaCost);
        // Shrinking changes the stack in place without notifying the handler. setStackInSlot fires
        // onContentsChanged, so the change is marked for saving.
        catalyst.shrink(cost.catalystCount());
        inventory.setStackInSlot(SLOT_CATALYST, catalyst);
        // The weapon is copied and set back, so the handler sees a new stack and the weapon-slot
        // sync runs.
        ItemStack upgraded = weapon.copy();
        WeaponUpgrades.setLevel(upgraded, level + 1);
        inventory.setStackInSlot(SLOT_WEAPON, upgraded);
        // Pitch rises with the level before the upgrade: 0.8 at level 0, 1.2 at level 5.
        serverLevel.playSound(null, worldPosition, ModSounds.ALTAR_UPGRADE.get(), SoundSource.BLOCKS, 1f,
                0.8f + level * 0.08f);
        VocParticles.sendAltarBurst(serverLevel, worldPosition);
        // Event id 1 reaches triggerEvent on clients, which start the flash. The data value is the
        // new level.
        serverLevel.blockEvent(worldPosition, getBlockState().getBlock(), 1, level + 1);
        player.displayClientMessage(Component.translatable("solnevo.altar.upgraded",
                        upgraded.getHoverName(), level + 1).withStyle(ChatFormatting.LIGHT_PURPLE), true);
        syncNow();
    }

    private static void fail(Player player, String key) {
        player.displayClientMessage(Component.translatable(key).withStyle(ChatFormatting.RED), true);
    }

    @Override
    public boolean triggerEvent(int id, int data) {
        if (id == 1) {
            // Returning true on both sides marks the event handled. Only the client records the
            // flash time.
            if (level != null && level.isClientSide) clientUpgradeFlash = level.getGameTime();
            return true;
        }
        return super.triggerEvent(id, data);
    }

    /**
     * Takes up to cap from this altar's buffer first and pulls the rest from neighbours. For
     * example, cap 500 with 200 buffered empties the buffer and requests 300 from neighbours.
     * Returns the total obtained, or 0 on the client or for a non-positive cap.
     */
    private int takeEnergy(ManaKind kind, int cap) {
        if (cap <= 0 || !(level instanceof ServerLevel serverLevel)) return 0;
        int fromOurBuffer = Math.min(cap, kind == ManaKind.MANA ? mana : darkana);
        if (kind == ManaKind.MANA) mana -= fromOurBuffer; else darkana -= fromOurBuffer;
        int remaining = cap - fromOurBuffer;
        int pulled = remaining > 0 ? (kind == ManaKind.MANA
                ? ManaCorruptionService.pullManaFromNeighbours(serverLevel, worldPosition, remaining)
                : ManaCorruptionService.pullDarkanaFromNeighbours(serverLevel, worldPosition, remaining)) : 0;
        // Only a buffer change alters the shared display tag, so pulls from neighbours alone do
        // not sync.
        if (fromOurBuffer > 0) syncToClients();
        return fromOurBuffer + pulled;
    }

    private int available(ManaKind kind) {
        // Live total of the own buffer plus nearby energy, not the 10-tick cache, so tryUpgrade
        // checks current amounts.
        if (!(level instanceof ServerLevel serverLevel)) return 0;
        return (kind == ManaKind.MANA ? mana : darkana)
                + (kind == ManaKind.MANA
                    ? ManaCorruptionService.manaAround(serverLevel, worldPosition)
                    : ManaCorruptionService.darkanaAround(serverLevel, worldPosition));
    }

    @Override
    public Level getDarkanaLevel() { return level; }

    @Override
    public BlockPos getDarkanaPos() { return worldPosition; }

    @Override
    public int getCurrentDarkana() { return darkana; }

    @Override
    public int getMaxDarkana() { return DARKANA_CAPACITY; }

    @Override
    public void receiveDarkana(int amount) {
        // Clamping keeps the buffer between 0 and capacity for negative or oversized amounts. For
        // example, 249,000 plus 5,000 stores 250,000 and the rest is lost.
        darkana = Mth.clamp(darkana + amount, 0, DARKANA_CAPACITY);
        syncToClients();
    }

    // --- ManaReceiver ---
    @Override
    public Level getManaReceiverLevel() { return level; }

    @Override
    public BlockPos getManaReceiverPos() { return worldPosition; }

    @Override
    public int getCurrentMana() { return mana; }

    @Override
    public boolean isFull() { return mana >= MANA_CAPACITY; }

    @Override
    public void receiveMana(int amount) {
        // Same clamping as darkana, bounded by MANA_CAPACITY.
        mana = Mth.clamp(mana + amount, 0, MANA_CAPACITY);
        syncToClients();
    }

    @Override
    public boolean canReceiveManaFromBursts() { return true; }

    @Override
    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Only Botania's mana-receiver capability is served here, backed by this object. Other
        // capabilities fall to the superclass.
        if (cap == BotaniaForgeCapabilities.MANA_RECEIVER) return manaCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating lets holders of the mana capability drop it once the block entity is gone.
        manaCap.invalidate();
    }

    @Override
    protected void writeShared(CompoundTag tag) {
        CompoundTag display = new CompoundTag();
        // The shared tag carries only the weapon stack and the two buffers, not the catalyst or
        // other slots.
        display.put("weapon", inventory.getStackInSlot(SLOT_WEAPON).save(new CompoundTag()));
        display.putInt("mana", mana);
        display.putInt("darkana", darkana);
        tag.put("display", display);
    }

    @Override
    protected void readShared(CompoundTag tag) {
        // Applied only on the client, where it overwrites the weapon slot and buffers. Server
        // state comes from readServerOnly, and a tag without display is ignored.
        if (level == null || !level.isClientSide || !tag.contains("display")) return;
        CompoundTag display = tag.getCompound("display");
        inventory.setStackInSlot(SLOT_WEAPON, ItemStack.of(display.getCompound("weapon")));
        mana = display.getInt("mana");
        darkana = display.getInt("darkana");
    }

    @Override
    protected void writeServerOnly(CompoundTag tag) {
        tag.put("inventory", inventory.serializeNBT());
        tag.putInt("mana", mana);
        tag.putInt("darkana", darkana);
    }

    @Override
    protected void readServerOnly(CompoundTag tag) {
        if (tag.contains("inventory")) {
            CompoundTag inv = tag.getCompound("inventory");
            // A missing Size entry is treated as the current nine-slot layout.
            int savedSlots = inv.contains("Size") ? inv.getInt("Size") : SLOTS;
            if (savedSlots == LEGACY_SLOTS) {
                ItemStackHandler legacy = new ItemStackHandler(LEGACY_SLOTS);
                legacy.deserializeNBT(inv);
                // Legacy slots 0 to 3 keep their indices. Legacy 4 moves to 6, 5 to the weapon
                // slot and 6 to the catalyst slot. Slots 4 and 5 are not written.
                for (int slot = 0; slot < 4; slot++) {
                    inventory.setStackInSlot(slot, legacy.getStackInSlot(slot));
                }
                inventory.setStackInSlot(6, legacy.getStackInSlot(4));
                inventory.setStackInSlot(SLOT_WEAPON, legacy.getStackInSlot(5));
                inventory.setStackInSlot(SLOT_CATALYST, legacy.getStackInSlot(6));
            } else {
                inventory.deserializeNBT(inv);
            }
        }
        // Saved buffers are clamped, so values above the current capacity are cut down on load.
        mana = Mth.clamp(tag.getInt("mana"), 0, MANA_CAPACITY);
        darkana = Mth.clamp(tag.getInt("darkana"), 0, DARKANA_CAPACITY);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Grows the box by one block on each horizontal side and by two above and below. Rendering
        // continues while any of that volume is in view.
        return new AABB(worldPosition).inflate(1, 2, 1);
    }
}
