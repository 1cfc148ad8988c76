// Stand-in for Minecraft's EnchantmentHelper: only what solnevo calls, not the real game.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

/** Reads enchantment levels off stacks. */
public final class EnchantmentHelper {
  private EnchantmentHelper() {
  }

  /** Level of the enchantment stored in the stack's tag (0 if absent). */
  public static int m_182438_(Enchantment enchantment, ItemStack stack) {
    if (stack.m_41619_()) {
      return 0;
    }
    ResourceLocation id = Enchantments.idOf(enchantment);
    ListTag list = stack.m_41785_();
    for (int i = 0; i < list.size(); i++) {
      CompoundTag entry = list.m_128728_(i);
      if (id != null && id.equals(ResourceLocation.m_135820_(entry.m_128461_("id")))) {
        return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
      }
    }
    return 0;
  }

  /** Level of the enchantment on the stack, as the item reports it. */
  public static int m_44843_(Enchantment enchantment, ItemStack stack) {
    return stack.getEnchantmentLevel(enchantment);
  }

  /** Every enchantment on the stack with its level, in tag order. */
  public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
    Map<Enchantment, Integer> out = new LinkedHashMap<>();
    ListTag list = stack.m_41785_();
    for (int i = 0; i < list.size(); i++) {
      CompoundTag entry = list.m_128728_(i);
      Enchantment e = Enchantments.byId(ResourceLocation.m_135820_(entry.m_128461_("id")));
      if (e != null) {
        // The game clamps each level to 0 through 255 and lets a later entry with the same id win;
        // this stub keeps the first entry's unclamped level.
        out.putIfAbsent(e, entry.m_128451_("lvl"));
      }
    }
    return out;
  }

  /** Sum of the stack's enchantment damage bonuses against the mob type. */
  public static float m_44833_(ItemStack stack, MobType type) {
    float bonus = 0.0F;
    for (Map.Entry<Enchantment, Integer> e : m_44831_(stack).entrySet()) {
      bonus += e.getKey().m_7335_(e.getValue(), type);
    }
    return bonus;
  }
}
