// Stand-in for Botania's TerraTruncatorItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item.equipment.tool.terrasteel;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;

/** The Terra Truncator: a terrasteel axe. */
public class TerraTruncatorItem extends AxeItem {
  private static final int MANA_PER_DAMAGE = 100;

  public TerraTruncatorItem(Item.Properties props) {
    super(TerraBladeItem.TERRASTEEL, 6F, -3F, props);
  }

  /** Mana spent instead of one point of durability. */
  public int getManaPerDamage() {
    return MANA_PER_DAMAGE;
  }
}
