// Stand-in for Botania's RelicBaubleItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item.relic;

import net.minecraft.world.item.Item;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/** A Gaia relic worn as a curio. */
public class RelicBaubleItem extends Item implements ICurioItem {
  public RelicBaubleItem(Item.Properties props) {
    super(props);
  }
}
