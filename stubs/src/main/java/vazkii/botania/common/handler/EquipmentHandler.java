// Stand-in for Botania's EquipmentHandler: only what solnevo calls, not the real library.
package vazkii.botania.common.handler;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/** Finds accessories (curios) a living entity wears. */
public final class EquipmentHandler {
  /** The first worn stack of the item, or the empty stack. */
  public static ItemStack findOrEmpty(Item item, LivingEntity living) {
    return CuriosApi.getCuriosInventory(living).resolve()
        .flatMap(h -> h.findFirstCurio(item))
        .map(r -> r.stack())
        .orElse(ItemStack.f_41583_);
  }

  private EquipmentHandler() {
  }
}
