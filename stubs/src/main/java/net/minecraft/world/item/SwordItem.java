// Stand-in for Minecraft's SwordItem: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** A melee weapon: main-hand attack damage and speed, one durability per hit. */
public class SwordItem extends TieredItem {
  /**
   * The game's sword also overrides mining, so cobwebs break fast and each block of nonzero
   * hardness costs two durability. Neither is done here.
   */
  private final float attackDamage;
  private final float attackSpeed;
  private Multimap<Attribute, AttributeModifier> mainHand;

  public SwordItem(Tier tier, int attackDamage, float attackSpeed, Properties props) {
    super(tier, props);
    this.attackDamage = attackDamage + tier.m_6631_();
    this.attackSpeed = attackSpeed;
  }

  @Override
  public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    stack.m_41622_(1, attacker, e -> e.m_21190_(InteractionHand.MAIN_HAND));
    return true;
  }

  @Override
  public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
    if (slot != EquipmentSlot.MAINHAND) {
      return super.m_7167_(slot);
    }
    if (mainHand == null) {
      mainHand = handModifiers("Weapon modifier", attackDamage, attackSpeed);
    }
    return mainHand;
  }
}
