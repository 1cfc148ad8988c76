// Stand-in for Minecraft's Tier: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

/** Tool material: uses, mining speed, damage bonus, harvest level, enchantability, repair item. */
public interface Tier {
  int m_6609_();

  float m_6624_();

  float m_6631_();

  int m_6604_();

  int m_6601_();

  Ingredient m_6282_();
}
