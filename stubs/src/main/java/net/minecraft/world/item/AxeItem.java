// Stand-in for Minecraft's AxeItem: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Digs blocks tagged minecraft:mineable/axe. */
public class AxeItem extends DiggerItem {
  public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties props) {
    super(attackDamage, attackSpeed, tier,
        TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "mineable/axe")),
        props);
  }
}
