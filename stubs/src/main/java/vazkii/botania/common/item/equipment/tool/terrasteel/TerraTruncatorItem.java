// Stand-in for Botania's TerraTruncatorItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item.equipment.tool.terrasteel;

import net.minecraft.world.item.Item;

/** The Terra Truncator (axe). */
public class TerraTruncatorItem extends Item {
  private static final int MANA_PER_DAMAGE = 100;

  public TerraTruncatorItem(Item.Properties props) {
    super(props.m_41503_(TerraBladeItem.TERRASTEEL.m_6609_()));
  }

  /** Mana spent instead of one point of durability. */
  public int getManaPerDamage() {
    return MANA_PER_DAMAGE;
  }
}
