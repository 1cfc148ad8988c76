// Stand-in for Botania's RelicItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item.relic;

import net.minecraft.world.item.Item;

/** A Gaia relic. */
public class RelicItem extends Item {
  public RelicItem(Item.Properties props) {
    super(props);
  }
}
