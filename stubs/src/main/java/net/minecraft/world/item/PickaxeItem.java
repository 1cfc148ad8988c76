// Stand-in for Minecraft's PickaxeItem: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Digs blocks tagged minecraft:mineable/pickaxe. */
public class PickaxeItem extends DiggerItem {
  public PickaxeItem(Tier tier, int attackDamage, float attackSpeed, Properties props) {
    super(attackDamage, attackSpeed, tier,
        TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "mineable/pickaxe")),
        props);
  }
}
