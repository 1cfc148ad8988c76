// Stand-in for Botania's ManaItemHandlerImpl: only what solnevo calls, not the real library.
package vazkii.botania.common.impl.mana;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.MixinApplier;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import vazkii.botania.api.mana.ManaDiscountArmor;
import vazkii.botania.api.mana.ManaItem;
import vazkii.botania.api.mana.ManaItemHandler;
import vazkii.botania.xplat.XplatAbstractions;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Plain mana bookkeeping over the player's inventory and curios. requestMana/requestManaExact run
 * the HEAD handlers that mods' mixins inject (applied by MixinApplier) first.
 */
public class ManaItemHandlerImpl implements ManaItemHandler {
  public static final ManaItemHandlerImpl INSTANCE = new ManaItemHandlerImpl();

  @Override
  public List<ItemStack> getManaItems(Player player) {
    List<ItemStack> out = new ArrayList<>();
    if (player == null) {
      return out;
    }
    var inv = player.m_150109_();
    for (int i = 0; i < inv.m_6643_(); i++) {
      ItemStack s = inv.m_8020_(i);
      if (!s.m_41619_() && XplatAbstractions.INSTANCE.findManaItem(s) != null) {
        out.add(s);
      }
    }
    return out;
  }

  @Override
  public List<ItemStack> getManaAccesories(Player player) {
    List<ItemStack> out = new ArrayList<>();
    if (player == null) {
      return out;
    }
    CuriosApi.getCuriosInventory(player).ifPresent(h -> {
      for (SlotResult r : h.findCurios(s -> !s.m_41619_() && XplatAbstractions.INSTANCE.findManaItem(s) != null)) {
        out.add(r.stack());
      }
    });
    return out;
  }

  private List<ItemStack> allManaItems(Player player) {
    List<ItemStack> all = new ArrayList<>(getManaAccesories(player));
    all.addAll(getManaItems(player));
    return all;
  }

  @Override
  public int requestMana(ItemStack stack, Player player, int manaToGet, boolean remove) {
    CallbackInfoReturnable<Integer> head = MixinApplier.head(ManaItemHandlerImpl.class, "requestMana", stack, player,
        manaToGet, remove);
    if (head.isCancelled()) {
      return head.getReturnValue();
    }
    if (stack.m_41619_() || manaToGet <= 0) {
      return 0;
    }
    return collect(stack, player, manaToGet, remove);
  }

  @Override
  public boolean requestManaExact(ItemStack stack, Player player, int manaToGet, boolean remove) {
    CallbackInfoReturnable<Boolean> head = MixinApplier.head(ManaItemHandlerImpl.class, "requestManaExact", stack,
        player, manaToGet, remove);
    if (head.isCancelled()) {
      return head.getReturnValue();
    }
    if (stack.m_41619_()) {
      return false;
    }
    if (manaToGet <= 0) {
      return true;
    }
    // First see whether the whole amount is there, then take it.
    if (collect(stack, player, manaToGet, false) < manaToGet) {
      return false;
    }
    if (remove) {
      collect(stack, player, manaToGet, true);
    }
    return true;
  }

  /** Takes up to amount from the player's exportable mana items (accessories first). */
  private int collect(ItemStack stack, Player player, int amount, boolean remove) {
    // This sums mana from several items until the amount is reached. Botania instead draws a
    // request from the first item that can give to this stack, and fills an exact request only
    // from one item that alone holds enough.
    int got = 0;
    for (ItemStack s : allManaItems(player)) {
      if (s == stack) {
        continue;
      }
      ManaItem item = XplatAbstractions.INSTANCE.findManaItem(s);
      if (item == null || item.isNoExport() || !item.canExportManaToItem(stack)) {
        continue;
      }
      int take = Math.min(amount - got, item.getMana());
      if (take <= 0) {
        continue;
      }
      if (remove) {
        item.addMana(-take);
      }
      got += take;
      if (got >= amount) {
        break;
      }
    }
    return got;
  }

  private int discounted(ItemStack stack, Player player, int mana) {
    float discount = getFullDiscountForTools(player, stack);
    return (int) (mana * Math.max(0F, 1F - discount));
  }

  @Override
  public boolean requestManaExactForTool(ItemStack stack, Player player, int manaToGet, boolean remove) {
    int cost = discounted(stack, player, manaToGet);
    return cost <= 0 || requestManaExact(stack, player, cost, remove);
  }

  @Override
  public int dispatchMana(ItemStack stack, Player player, int manaToSend, boolean add) {
    if (manaToSend <= 0) {
      return 0;
    }
    // This spreads the mana over several items, where Botania fills only the first item that can
    // take from this stack.
    int sent = 0;
    for (ItemStack s : allManaItems(player)) {
      if (s == stack) {
        continue;
      }
      ManaItem item = XplatAbstractions.INSTANCE.findManaItem(s);
      if (item == null || !item.canReceiveManaFromItem(stack)) {
        continue;
      }
      int give = Math.min(manaToSend - sent, item.getMaxMana() - item.getMana());
      if (give <= 0) {
        continue;
      }
      if (add) {
        item.addMana(give);
      }
      sent += give;
      if (sent >= manaToSend) {
        break;
      }
    }
    return sent;
  }

  @Override
  public boolean dispatchManaExact(ItemStack stack, Player player, int manaToSend, boolean add) {
    if (dispatchMana(stack, player, manaToSend, false) < manaToSend) {
      return false;
    }
    if (add) {
      dispatchMana(stack, player, manaToSend, true);
    }
    return true;
  }

  @Override
  public float getFullDiscountForTools(Player player, ItemStack tool) {
    if (player == null) {
      return 0F;
    }
    float discount = 0F;
    var armor = player.m_150109_().f_35975_;
    for (int i = 0; i < armor.size(); i++) {
      ItemStack s = armor.get(i);
      if (!s.m_41619_() && s.m_41720_() instanceof ManaDiscountArmor d) {
        discount += d.getDiscount(s, i, player, tool);
      }
    }
    return Math.min(1F, Math.max(0F, discount));
  }
}
