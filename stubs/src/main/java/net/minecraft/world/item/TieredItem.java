// Stand-in for Minecraft's TieredItem: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** An item made of a tool tier, which gives its durability, enchantability and repair item. */
public class TieredItem extends Item {
  private final Tier tier;

  public TieredItem(Tier tier, Properties props) {
    super(props.m_41503_(tier.m_6609_()));
    this.tier = tier;
  }

  /**
   * The game's tiered item also takes its enchantment value from the tier, and no such override is
   * here.
   */
  public Tier m_43314_() {
    return tier;
  }

  /** The main-hand attack damage and attack speed modifiers of a tool or weapon. */
  protected static Multimap<Attribute, AttributeModifier> handModifiers(String name, double damage, double speed) {
    return ImmutableMultimap.of(
        Attributes.f_22281_, new AttributeModifier(f_41374_, name, damage, AttributeModifier.Operation.ADDITION),
        Attributes.f_22283_, new AttributeModifier(f_41375_, name, speed, AttributeModifier.Operation.ADDITION));
  }

  @Override
  public boolean m_6832_(ItemStack stack, ItemStack repair) {
    return tier.m_6282_().test(repair) || super.m_6832_(stack, repair);
  }
}
