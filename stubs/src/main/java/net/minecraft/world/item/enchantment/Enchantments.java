// Stand-in for Minecraft's Enchantments: only what solnevo calls, not the real game.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;

/** Vanilla enchantments the mod names; each registers under minecraft: when this class loads. */
public final class Enchantments {
  /** Sharpness: +1 damage at level I and +0.5 per further level, against any mob. */
  public static final Enchantment f_44977_ = register("sharpness",
      new Enchantment(EnchantmentCategory.WEAPON, 5) {
        @Override
        public float m_7335_(int level, MobType type) {
          // At level 0 or below this stub gives 0, while the game's formula, which floors the
          // extra levels at 0, gives 1.
          return level <= 0 ? 0.0F : 1.0F + 0.5F * (level - 1);
        }

        @Override
        public boolean m_6081_(ItemStack stack) {
          return stack.m_41720_() instanceof AxeItem || super.m_6081_(stack);
        }
      });
  public static final Enchantment f_44980_ = register("knockback",
      new Enchantment(EnchantmentCategory.WEAPON, 2));
  public static final Enchantment f_44981_ = register("fire_aspect",
      new Enchantment(EnchantmentCategory.WEAPON, 2));
  /** Looting: more drops from mobs killed while holding it (read by the host's death drops). */
  public static final Enchantment f_44982_ = register("looting",
      new Enchantment(EnchantmentCategory.WEAPON, 3));
  public static final Enchantment f_44986_ = register("unbreaking",
      new Enchantment(EnchantmentCategory.BREAKABLE, 3));
  public static final Enchantment f_44988_ = register("power",
      new Enchantment(EnchantmentCategory.BOW, 5));
  public static final Enchantment f_44989_ = register("punch",
      new Enchantment(EnchantmentCategory.BOW, 2));
  public static final Enchantment f_44990_ = register("flame",
      new Enchantment(EnchantmentCategory.BOW, 1));
  public static final Enchantment f_44952_ = register("infinity",
      new Enchantment(EnchantmentCategory.BOW, 1));

  private Enchantments() {
  }

  private static Enchantment register(String path, Enchantment e) {
    return BuiltInRegistries.ENCHANTMENT.register(new ResourceLocation("minecraft", path), e);
  }

  /** Registry id of an enchantment (null if unregistered). */
  public static ResourceLocation idOf(Enchantment e) {
    return BuiltInRegistries.ENCHANTMENT.m_7981_(e);
  }

  /** The enchantment with that id, or null. */
  public static Enchantment byId(ResourceLocation id) {
    return id == null ? null : BuiltInRegistries.ENCHANTMENT.m_7745_(id);
  }
}
