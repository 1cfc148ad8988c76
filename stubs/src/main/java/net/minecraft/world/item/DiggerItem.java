// Stand-in for Minecraft's DiggerItem: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A tool that mines the blocks of one tag at its tier's speed. */
public class DiggerItem extends TieredItem {
  private final TagKey<Block> blocks;
  private final float attackDamage;
  private final float attackSpeed;
  private Multimap<Attribute, AttributeModifier> mainHand;

  public DiggerItem(float attackDamage, float attackSpeed, Tier tier, TagKey<Block> blocks,
      Properties props) {
    super(tier, props);
    this.blocks = blocks;
    this.attackDamage = attackDamage + tier.m_6631_();
    this.attackSpeed = attackSpeed;
  }

  @Override
  public float m_8102_(ItemStack stack, BlockState state) {
    return state.m_204336_(blocks) ? m_43314_().m_6624_() : 1.0F;
  }

  @Override
  public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    stack.m_41622_(2, attacker, e -> e.m_21190_(InteractionHand.MAIN_HAND));
    return true;
  }

  /** Breaking a block that is not instant costs one point of durability. */
  @Override
  public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
    // The game asks the state for its destroy speed at the position, while this stub reads the
    // block's fixed destroy time, so per-position destroy speeds are not seen here.
    if (!level.f_46443_ && state.m_60734_().properties().destroyTime != 0.0F) {
      stack.m_41622_(1, miner, e -> e.m_21166_(EquipmentSlot.MAINHAND));
    }
    return true;
  }

  @Override
  public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
    if (slot != EquipmentSlot.MAINHAND) {
      return super.m_7167_(slot);
    }
    if (mainHand == null) {
      mainHand = handModifiers("Tool modifier", attackDamage, attackSpeed);
    }
    return mainHand;
  }
}
