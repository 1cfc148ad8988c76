// Stand-in for Botania's FlugelTiaraItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item.equipment.bauble;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

import vazkii.botania.api.mana.ManaItemHandler;

/**
 * The Flügel Tiara, a head curio; its flight time lives in the "timeLeft" tag. Worn by a flying
 * survival player, each tick of flight uses a tick of that time and costs mana through Botania's
 * mana requests; without either, the flight ends.
 */
public class FlugelTiaraItem extends Item implements ICurioItem {
  public static final int MAX_FLY_TIME = 1200;
  /** Mana one tick of flight costs (a plain stand-in value). */
  private static final int COST = 30;

  public FlugelTiaraItem(Item.Properties props) {
    super(props);
  }

  @Override
  public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
    return true;
  }

  @Override
  public void curioTick(SlotContext slotContext, ItemStack stack) {
    // This returns on any tick without flight, so timeLeft is never refilled and flight is never
    // granted here. Botania's tiara grants flight while worn and regains time while the wearer is
    // not flying.
    if (!(slotContext.entity() instanceof Player p) || p.m_9236_().f_46443_ || !p.m_150110_().f_35935_
        || p.m_7500_() || p.m_5833_()) {
      return;
    }
    CompoundTag tag = stack.m_41784_();
    int left = tag.m_128441_("timeLeft") ? tag.m_128451_("timeLeft") : MAX_FLY_TIME;
    if (left > 0 && ManaItemHandler.instance().requestManaExact(stack, p, COST, true)) {
      tag.m_128405_("timeLeft", left - 1);
    } else {
      p.m_150110_().f_35935_ = false;
      if (p instanceof net.minecraft.server.level.ServerPlayer sp) sp.m_6885_();
    }
  }
}
