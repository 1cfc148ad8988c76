/*
 * Two tool materials implementing the game's Tier contract. Each constant stores durability,
 * mining speed, attack damage bonus, mining level and enchantability, and supplies its own repair
 * ingredient from the mod's item registry.
 */
package com.solnevo.item;

import com.solnevo.registry.ModItems;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public enum VeilTiers implements Tier {

    DARK_TERRASTEEL(2800, 10.0F, 4.0F, 4, 26) {
        @Override
        public Ingredient m_6282_() {
            // The registered item is looked up each time the ingredient is requested, so the
            // registry entry must be filled by then.
            return Ingredient.m_43929_(new ItemLike[]{ModItems.DARK_TERRASTEEL_INGOT.get()});
        }
    },
    VOID(3600, 11.0F, 5.0F, 4, 30) {
        @Override
        public Ingredient m_6282_() {
            return Ingredient.m_43929_(new ItemLike[]{ModItems.VEIL_THREAD.get()});
        }
    };

    private final int uses;
    private final float speed;
    private final float damage;
    private final int level;
    private final int enchantability;

    VeilTiers(int uses, float speed, float damage, int level, int enchantability) {
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.level = level;
        this.enchantability = enchantability;
    }

    /**
     * Plain getters; the values are fixed per constant.
     */
    @Override public int m_6609_() { return uses; }
    @Override public float m_6624_() { return speed; }
    @Override public float m_6631_() { return damage; }
    @Override public int m_6604_() { return level; }
    @Override public int m_6601_() { return enchantability; }
}
