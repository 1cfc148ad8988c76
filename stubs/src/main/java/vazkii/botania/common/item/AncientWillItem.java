// Stand-in for Botania's AncientWillItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item;

import net.minecraft.world.item.Item;

import vazkii.botania.api.item.AncientWillContainer;

/** An Ancient Will of one type. */
public class AncientWillItem extends Item {
  public final AncientWillContainer.AncientWillType type;

  public AncientWillItem(AncientWillContainer.AncientWillType type, Item.Properties props) {
    super(props);
    this.type = type;
  }
}
