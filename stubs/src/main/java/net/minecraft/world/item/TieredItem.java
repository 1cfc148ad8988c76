// Stand-in for Minecraft's TieredItem: only what solnevo calls, not the real game.
package net.minecraft.world.item;

/** An item made of a tool tier, which gives its durability, enchantability and repair item. */
public class TieredItem extends Item {
  private final Tier tier;

  public TieredItem(Tier tier, Properties props) {
    super(props.m_41503_(tier.m_6609_()));
    this.tier = tier;
  }

  public Tier m_43314_() {
    return tier;
  }

  @Override
  public boolean m_6832_(ItemStack stack, ItemStack repair) {
    return tier.m_6282_().test(repair) || super.m_6832_(stack, repair);
  }
}
