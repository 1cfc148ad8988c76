/*
 * Builds the Darkana Altar's container menu on either side. The server factory looks up the altar
 * block entity at pos and uses its item handler and data. The client factory reads only pos from
 * the buffer and uses an empty AltarInventory and a SimpleContainerData of DATA_COUNT entries.
 * Both go through one private constructor, so slot indices match on each side. Button presses and
 * shift-clicks are resolved against the two machine slots placed before the 36 player slots.
 */
package com.solnevo.menu;

import com.solnevo.mana.altar.DarkanaAltarBlockEntity;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Menu of the Darkana Altar. Two machine slots (0 = weapon, 1 = catalyst) plus the player's 36 inventory/hotbar slots:
 * main inventory rows at y=132, hotbar at y=190 (x offset 30).
 */
public class DarkanaAltarMenu extends AbstractContainerMenu {

    /**
     * The only button id the server acts on; any other id returns false.
     */
    public static final int BUTTON_UPGRADE = 2;
    /** Container slots in the menu: weapon + catalyst. */
    private static final int MACHINE_SLOTS = 2;
    /**
     * Main inventory rows sit at INV_Y + row * 18 and the hotbar at INV_Y + 58. For example, the
     * hotbar is at 132 + 58 = 190, four pixels below the third row's end at 132 + 2 * 18 + 18 =
     * 186.
     */
    public static final int INV_X = 30, INV_Y = 132;
    /** Weapon slot coordinates inside the GUI panel. */
    public static final int UP_WEAPON_X = 22, UP_WEAPON_Y = 36;
    /** Catalyst slot coordinates inside the GUI panel. */
    public static final int UP_CATALYST_X = 58, UP_CATALYST_Y = 36;

    private final ContainerLevelAccess access;
    private final BlockPos pos;
    private final ContainerData data;
    private final IItemHandler handler;

    public static DarkanaAltarMenu server(int id, Inventory inv, BlockPos pos) {
        // The cast is unchecked, so this factory relies on pos holding a DarkanaAltarBlockEntity.
        DarkanaAltarBlockEntity be = (DarkanaAltarBlockEntity) inv.f_35978_.m_9236_().m_7702_(pos);
        return new DarkanaAltarMenu(id, inv, pos, be.inventory(), be.data());
    }

    public static DarkanaAltarMenu client(int id, Inventory inv, FriendlyByteBuf buf) {
        // Only the position travels in the buffer; the handler and data built here start empty.
        BlockPos pos = buf.m_130135_();
        return new DarkanaAltarMenu(id, inv, pos, new DarkanaAltarBlockEntity.AltarInventory(),
            new SimpleContainerData(DarkanaAltarBlockEntity.DATA_COUNT));
    }

    private DarkanaAltarMenu(int id, Inventory inv, BlockPos pos, IItemHandler handler, ContainerData data) {
        super(ModMenus.DARKANA_ALTAR.get(), id);
        this.access = ContainerLevelAccess.m_39289_(inv.f_35978_.m_9236_(), pos);
        this.pos = pos;
        this.data = data;
        this.handler = handler;

        // Machine slots: 0 = weapon (handler slot 7), 1 = catalyst (handler slot 8).
        m_38897_(new SlotItemHandler(handler, DarkanaAltarBlockEntity.SLOT_WEAPON, UP_WEAPON_X, UP_WEAPON_Y));
        m_38897_(new SlotItemHandler(handler, DarkanaAltarBlockEntity.SLOT_CATALYST, UP_CATALYST_X, UP_CATALYST_Y));

        // Player main inventory (3 rows × 9)
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                m_38897_(new Slot(inv, col + row * 9 + 9, INV_X + col * 18, INV_Y + row * 18));
        // Hotbar
        for (int col = 0; col < 9; col++)
            m_38897_(new Slot(inv, col, INV_X + col * 18, INV_Y + 58));

        m_38884_(data);
    }

    public BlockPos pos() {
        return pos;
    }

    public int data(int i) {
        return data.m_6413_(i);
    }

    public ItemStack weapon() {
        return handler.getStackInSlot(DarkanaAltarBlockEntity.SLOT_WEAPON);
    }

    public ItemStack catalyst() {
        return handler.getStackInSlot(DarkanaAltarBlockEntity.SLOT_CATALYST);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // A player that is not a ServerPlayer gets true without anything happening; the upgrade
        // runs only for a ServerPlayer.
        if (!(player instanceof ServerPlayer sp)) return true;
        if (id != BUTTON_UPGRADE) return false;
        // Re-checks reach and the block entity at pos before upgrading, yet returns true either
        // way once the id matched.
        if (m_6875_(player) && player.m_9236_().m_7702_(pos) instanceof DarkanaAltarBlockEntity be) {
            be.tryUpgrade(sp);
        }
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();

        // Indices 0 and 1 are the machine slots because the constructor adds them first. Their
        // stacks go to the range [2, size) and player stacks go to [0, 2).
        if (index < MACHINE_SLOTS) {
            if (!m_38903_(stack, MACHINE_SLOTS, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else if (!m_38903_(stack, 0, MACHINE_SLOTS, false)) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        // An unchanged count means nothing moved, so empty is returned rather than the copy.
        if (stack.m_41613_() == copy.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, ModBlocks.DARKANA_ALTAR.get());
    }
}
