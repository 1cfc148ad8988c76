// Stand-in for Botania's FlugelTiaraItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item.equipment.bauble;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/** The Flügel Tiara, a head curio; its flight time lives in the "timeLeft" tag. */
public class FlugelTiaraItem extends Item implements ICurioItem {
  public static final int MAX_FLY_TIME = 1200;

  public FlugelTiaraItem(Item.Properties props) {
    super(props);
  }

  @Override
  public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
    return true;
  }
}
