/*
 * Supplies the stats of the two relic armour materials. Per-type values come from arrays indexed
 * by index(): boots 0, leggings 1, chestplate 2, helmet 3. Durability is a shared base table times
 * each material's multiplier, so an Obscurancia chestplate gets 16 × 46 = 736 and a Dark
 * Terrasteel helmet gets 11 × 37 = 407.
 */
package com.solnevo.item.armor;

import com.solnevo.registry.ModItems;
import com.solnevo.registry.ModSounds;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * The two relic armour materials.
 */
public enum VeilArmorMaterials implements ArmorMaterial {

    /**
     * The defence array follows index() order, so the Dark Terrasteel chestplate gets 8 and the
     * helmet 3.
     */
    DARK_TERRASTEEL("dark_terrasteel", 37, new int[]{3, 6, 8, 3}, 28, 3.5F, 0.0F,
            () -> Ingredient.m_43929_(ModItems.DARK_TERRASTEEL_INGOT.get())),

    OBSCURANCIA("obscurancia", 46, new int[]{4, 8, 10, 5}, 30, 4.5F, 0.0F,
            () -> Ingredient.m_43929_(ModItems.VEIL_THREAD.get()));

    /**
     * The base durability per type, in index() order.
     */
    private static final int[] DURABILITY = {13, 15, 16, 11};

    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;
    private final int enchantability;
    private final float toughness;
    private final float knockback;
    /**
     * Resolved again on each m_6230_ call; the value is not cached.
     */
    private final Supplier<Ingredient> repair;

    VeilArmorMaterials(String name, int durability, int[] defense, int enchantability,
                       float toughness, float knockback, Supplier<Ingredient> repair) {
        this.name = name;
        this.durabilityMultiplier = durability;
        this.defense = defense;
        this.enchantability = enchantability;
        this.toughness = toughness;
        this.knockback = knockback;
        this.repair = repair;
    }

    private static int index(ArmorItem.Type type) {
        return switch (type) {
            case BOOTS -> 0;
            case LEGGINGS -> 1;
            case CHESTPLATE -> 2;
            case HELMET -> 3;
        };
    }

    @Override public int m_266425_(ArmorItem.Type type) { return DURABILITY[index(type)] * durabilityMultiplier; }
    @Override public int m_7366_(ArmorItem.Type type) { return defense[index(type)]; }
    @Override public int m_6646_() { return enchantability; }

    @Override public SoundEvent m_7344_() { return ModSounds.EQUIP_DARK.get(); }
    @Override public Ingredient m_6230_() { return repair.get(); }
    /**
     * Prefixes the name with the mod namespace.
     */
    @Override public String m_6082_() { return "solnevo:" + name; }
    @Override public float m_6651_() { return toughness; }
    /**
     * Both materials pass 0.0 here.
     */
    @Override public float m_6649_() { return knockback; }
}
