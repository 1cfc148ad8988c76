// Stand-in for Minecraft's AxeItem: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/** Digs blocks tagged minecraft:mineable/axe. */
public class AxeItem extends DiggerItem {
  public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties props) {
    super(attackDamage, attackSpeed, tier, BlockTags.MINEABLE_WITH_AXE, props);
  }
}
