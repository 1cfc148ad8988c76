// Stand-in for Minecraft's Inventory: only what solnevo calls, not the real game.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * A player's items: 36 main slots (0-8 hotbar), 4 armor slots (36-39, feet first) and the offhand
 * (40), numbered that way for the Container methods.
 */
public class Inventory implements Container {

  public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
  public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
  public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
  private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
  public int f_35977_;
  public final Player f_35978_;

  public Inventory(Player player) {
    this.f_35978_ = player;
  }

  public static boolean m_36045_(int slot) {
    return slot >= 0 && slot < 9;
  }

  public ItemStack m_36056_() {
    return m_36045_(f_35977_) ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
  }

  @Override
  public int m_6643_() {
    return f_35974_.size() + f_35975_.size() + f_35976_.size();
  }

  @Override
  public ItemStack m_8020_(int slot) {
    for (NonNullList<ItemStack> list : compartments) {
      if (slot < list.size()) return list.get(slot);
      slot -= list.size();
    }
    return ItemStack.f_41583_;
  }

  @Override
  public void m_6836_(int slot, ItemStack stack) {
    for (NonNullList<ItemStack> list : compartments) {
      if (slot < list.size()) {
        list.set(slot, stack);
        return;
      }
      slot -= list.size();
    }
  }

  /** First main slot holding the same item with the same tags, or -1. */
  public int m_36030_(ItemStack stack) {
    for (int i = 0; i < f_35974_.size(); i++) {
      ItemStack s = f_35974_.get(i);
      if (!s.m_41619_() && ItemStack.m_150942_(stack, s)) return i;
    }
    return -1;
  }

  /**
   * Puts as much of the stack as fits into the main slots (merging first, then empty slots).
   * The given stack shrinks by what was stored; returns true when all of it went in.
   */
  public boolean m_36054_(ItemStack stack) {
    // Unlike the game, this returns true only when all of the stack fits, merges into main slots
    // only (the game tries the selected hotbar stack and the offhand first), and does not clear
    // the stack for creative players.
    if (stack.m_41619_()) return false;
    for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
      ItemStack s = f_35974_.get(i);
      if (!s.m_41619_() && ItemStack.m_150942_(stack, s) && s.m_41753_()) {
        int room = Math.min(s.m_41741_(), m_6893_()) - s.m_41613_();
        int moved = Math.min(room, stack.m_41613_());
        if (moved > 0) {
          s.m_41769_(moved);
          stack.m_41774_(moved);
        }
      }
    }
    for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
      if (f_35974_.get(i).m_41619_()) {
        f_35974_.set(i, stack.m_41777_());
        stack.m_41764_(0);
      }
    }
    return stack.m_41619_();
  }

  public boolean add(ItemStack stack) {
    return m_36054_(stack);
  }

  /** Puts a stack back: into the inventory if it fits, the rest is dropped by the player. */
  public void m_150079_(ItemStack stack) {
    m_36054_(stack);
    if (!stack.m_41619_()) f_35978_.m_36176_(stack.m_41777_(), false);
    stack.m_41764_(0);
  }

  /** Runs every stored item's inventory tick. */
  public void m_36068_() {
    for (NonNullList<ItemStack> list : compartments) {
      for (int i = 0; i < list.size(); i++) {
        ItemStack s = list.get(i);
        // Selection is matched only in main slots; the game passes selected == i for every
        // compartment, armor and offhand included.
        if (!s.m_41619_()) s.m_41666_(f_35978_.m_9236_(), f_35978_, i, list == f_35974_ && i == f_35977_);
      }
    }
  }

  @Override
  public boolean m_7983_() {
    for (NonNullList<ItemStack> list : compartments) {
      for (ItemStack s : list) {
        if (!s.m_41619_()) return false;
      }
    }
    return true;
  }

  @Override
  public void m_6211_() {
    for (NonNullList<ItemStack> list : compartments) list.replaceAll(s -> ItemStack.f_41583_);
  }

}
