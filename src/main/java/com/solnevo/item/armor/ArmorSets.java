package com.solnevo.item.armor;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Set-bonus queries for the two VoC armor lines.
 *
 * <p>Full Obscurancia set: 20% Darkana discount and the Flight Tiara boost.
 * Full Dark Terrasteel set: a further 20% Darkana discount.
 */
public final class ArmorSets {
    /**
     * Sets are compared by identity in pieces(), so each armor item reports exactly one set.
     */
    public enum Set { DARK_TERRASTEEL, OBSCURANCIA }

    /** Darkana discount granted by the full Obscurancia set. */
    public static final float RESOURCE_DISCOUNT = 0.20f;

    /** Darkana discount granted by the full Dark Terrasteel set, on top of the Obscurancia one. */
    public static final float DARK_TERRASTEEL_DISCOUNT = 0.20f;

    /** Tags VoC-set armor so set-bonus queries are tier-agnostic. */
    public interface VeilArmor {
        Set armorSet();
    }

    /**
     * Hand slots are left out, so a held piece never counts. The 4 in fullSet assumes these four
     * slots.
     */
    private static final EquipmentSlot[] SLOTS = {
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /** How many pieces of a given set are equipped (0..4). */
    public static int pieces(LivingEntity living, Set set) {
        int count = 0;
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = living.m_6844_(slot);
            // Items that don't implement VeilArmor never count, whatever their material.
            if (stack.m_41720_() instanceof VeilArmor armor && armor.armorSet() == set) count++;
        }
        return count;
    }

    public static boolean fullSet(LivingEntity living, Set set) {
        return pieces(living, set) == 4;
    }

    /** Darkana discount from the full Obscurancia set (0 or 0.2). */
    public static float resourceDiscount(LivingEntity living) {
        return fullSet(living, Set.OBSCURANCIA) ? RESOURCE_DISCOUNT : 0f;
    }

    /** Combined Darkana discount of both sets. */
    public static float darkanaDiscount(LivingEntity living) {
        // Each full set needs all four slots, so at most one applies and the sum is 0 or 0.2.
        return resourceDiscount(living) + (fullSet(living, Set.DARK_TERRASTEEL) ? DARK_TERRASTEEL_DISCOUNT : 0f);
    }

    /**
     * Darkana spend after armor discounts; a positive cost never drops below 1.
     */
    public static int darkanaCost(LivingEntity living, int cost) {
        // Zero and negative costs pass through unchanged.
        if (cost <= 0) return cost;
        // Example: cost 7 at 0.2 gives round(5.6) = 6, and cost 1 gives round(0.8) = 1. The floor
        // of 1 keeps a discounted spend from becoming free.
        return Math.max(1, Math.round(cost * (1f - darkanaDiscount(living))));
    }

    /** The Flight Tiara boost is granted by the full Obscurancia set. */
    public static boolean tiaraBoost(LivingEntity living) {
        return fullSet(living, Set.OBSCURANCIA);
    }

    private ArmorSets() {}
}
