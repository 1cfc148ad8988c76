// Stand-in for Minecraft's EnchantmentCategory: only what solnevo calls, not the real game.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;

/** Which items an enchantment fits. */
public enum EnchantmentCategory {
  WEAPON {
    @Override
    public boolean m_7454_(Item item) {
      return item instanceof SwordItem;
    }
  },
  BOW {
    @Override
    public boolean m_7454_(Item item) {
      // The game takes only bows here; this stub takes any projectile weapon.
      return item instanceof ProjectileWeaponItem;
    }
  },
  BREAKABLE {
    @Override
    public boolean m_7454_(Item item) {
      return item.m_41465_();
    }
  };

  public abstract boolean m_7454_(Item item);
}
