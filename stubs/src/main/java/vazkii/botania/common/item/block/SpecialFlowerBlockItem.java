// Stand-in for Botania's SpecialFlowerBlockItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item.block;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The item form of a special flower. */
public class SpecialFlowerBlockItem extends BlockItem {
  public SpecialFlowerBlockItem(Block block, Item.Properties props) {
    super(block, props);
  }
}
