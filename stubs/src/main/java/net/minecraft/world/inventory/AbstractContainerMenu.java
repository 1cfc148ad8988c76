// Stand-in for Minecraft's AbstractContainerMenu: only what solnevo calls, not the real game.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * A menu: numbered slots, int data values, and the stack carried by the mouse. The server menu
 * mirrors its slots and data into the client menu linked with {@link #setRemote} on every
 * {@link #m_38946_()} (the host calls it each player tick).
 */
public abstract class AbstractContainerMenu {
  public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
  public final int f_38840_;
  @Nullable
  private final MenuType<?> menuType;
  private final List<ContainerData> dataSets = new ArrayList<>();
  private ItemStack carried = ItemStack.f_41583_;
  @Nullable
  private AbstractContainerMenu remote;

  protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
    this.menuType = menuType;
    this.f_38840_ = containerId;
  }

  public MenuType<?> m_6772_() {
    if (menuType == null) {
      throw new UnsupportedOperationException("Menu has no type: " + this);
    }
    return menuType;
  }

  protected Slot m_38897_(Slot slot) {
    slot.f_40219_ = f_38839_.size();
    f_38839_.add(slot);
    return slot;
  }

  protected void m_38884_(ContainerData data) {
    dataSets.add(data);
  }

  public Slot m_38853_(int index) {
    return f_38839_.get(index);
  }

  /** Shift-click: moves the slot's stack elsewhere; returns what was there, or empty when done. */
  public abstract ItemStack m_7648_(Player player, int index);

  public abstract boolean m_6875_(Player player);

  /** A container behind some of the slots changed. */
  public void m_6199_(Container container) {
  }

  /** A button on the screen was pressed; true when the menu handled it. */
  public boolean m_6366_(Player player, int id) {
    return false;
  }

  public ItemStack m_142621_() {
    return carried;
  }

  /** Sets one flat data value (data sets in the order they were added). */
  public void m_7511_(int id, int value) {
    for (ContainerData data : dataSets) {
      if (id < data.m_6499_()) {
        data.m_8050_(id, value);
        return;
      }
      id -= data.m_6499_();
    }
  }

  /** Stand-in link to the other side's menu, which broadcastChanges keeps in step. */
  public void setRemote(@Nullable AbstractContainerMenu remote) {
    this.remote = remote;
  }

  /** Copies changed slot stacks and data values to the linked client menu. */
  public void m_38946_() {
    if (remote == null) {
      return;
    }
    for (int i = 0; i < f_38839_.size() && i < remote.f_38839_.size(); i++) {
      ItemStack here = f_38839_.get(i).m_7993_();
      Slot there = remote.f_38839_.get(i);
      if (!ItemStack.m_41728_(here, there.m_7993_())) {
        there.m_5852_(here.m_41777_());
      }
    }
    int id = 0;
    for (ContainerData data : dataSets) {
      for (int i = 0; i < data.m_6499_(); i++) {
        remote.m_7511_(id++, data.m_6413_(i));
      }
    }
  }

  /** Clicks a slot: PICKUP swaps or merges with the carried stack, QUICK_MOVE shift-clicks. */
  public void m_150399_(int index, int button, ClickType type, Player player) {
    // Out-of-range indexes do nothing here, whereas Minecraft treats index -999 as a click outside
    // the window that throws the carried stack.
    if (index < 0 || index >= f_38839_.size()) {
      return;
    }
    Slot slot = f_38839_.get(index);
    if (type == ClickType.QUICK_MOVE) {
      // Runs the quick move once, whereas Minecraft repeats it while it keeps returning a stack of
      // the item still left in the slot.
      m_7648_(player, index);
      return;
    }
    ItemStack inSlot = slot.m_7993_();
    if (carried.m_41619_()) {
      if (!inSlot.m_41619_() && slot.m_8010_(player)) {
        int n = button == 1 ? (inSlot.m_41613_() + 1) / 2 : inSlot.m_41613_();
        carried = slot.m_6201_(n);
        slot.m_142406_(player, carried);
      }
    } else if (slot.m_5857_(carried)) {
      if (inSlot.m_41619_() || ItemStack.m_150942_(inSlot, carried)) {
        int n = Math.min(button == 1 ? 1 : carried.m_41613_(), slot.m_5866_(carried) - inSlot.m_41613_());
        if (n > 0) {
          if (inSlot.m_41619_()) {
            slot.m_5852_(carried.m_41620_(n));
          } else {
            inSlot.m_41769_(n);
            carried.m_41774_(n);
            slot.m_6654_();
          }
        }
      } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
        ItemStack old = inSlot;
        slot.m_5852_(carried);
        carried = old;
      }
    }
    if (carried.m_41619_()) {
      carried = ItemStack.f_41583_;
    }
  }

  /** Valid while the block at the access position is still the given block and within 8 blocks. */
  protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
    return access.m_39299_((Level level, BlockPos pos) -> level.m_8055_(pos).m_60713_(block)
        && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0,
        true);
  }

  /**
   * Moves the stack into slots [start, end): first onto matching stacks, then into empty slots.
   * Returns true when anything moved.
   */
  protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
    boolean moved = false;
    if (stack.m_41753_()) {
      for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
        Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
        ItemStack there = slot.m_7993_();
        if (!there.m_41619_() && ItemStack.m_150942_(stack, there)) {
          int room = slot.m_5866_(there) - there.m_41613_();
          int n = Math.min(room, stack.m_41613_());
          if (n > 0) {
            there.m_41769_(n);
            stack.m_41774_(n);
            slot.m_6654_();
            moved = true;
          }
        }
      }
    }
    // Fills every empty slot it reaches, whereas Minecraft places into the first empty slot that
    // accepts the stack and stops there.
    for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
      Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
      if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
        int n = Math.min(slot.m_5866_(stack), stack.m_41613_());
        slot.m_5852_(stack.m_41620_(n));
        moved = true;
      }
    }
    return moved;
  }
}
