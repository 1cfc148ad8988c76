// Stand-in for Minecraft's Enchantment: only what solnevo calls, not the real game.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

/** An enchantment kind: its category, highest level and melee damage bonus. */
public class Enchantment {
  public final EnchantmentCategory f_44672_;
  private final int maxLevel;

  public Enchantment(EnchantmentCategory category, int maxLevel) {
    this.f_44672_ = category;
    this.maxLevel = maxLevel;
  }

  /** Whether the stack can take this enchantment; the item may accept or refuse it. */
  public boolean m_6081_(ItemStack stack) {
    // The game's check asks the enchantment's category about the item; this stub asks the stack
    // instead.
    return stack.canApplyAtEnchantingTable(this);
  }

  /** Extra melee damage at the given level against the mob type. */
  public float m_7335_(int level, MobType type) {
    return 0.0F;
  }

  @Override
  public String toString() {
    return "Enchantment[" + Enchantments.idOf(this) + "]";
  }
}
