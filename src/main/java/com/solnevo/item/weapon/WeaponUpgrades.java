package com.solnevo.item.weapon;

import com.solnevo.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Weapon forge levels 0..5:
 *
 * <ul>
 *   <li>0 → 1 : 50 000 mana + 15 000 Darkana + 1× Darkana Crystal</li>
 *   <li>1 → 2 : 100 000 + 30 000 + 2× Darkana Crystal</li>
 *   <li>2 → 3 : 150 000 + 45 000 + 1× Dark Terrasteel ingot</li>
 *   <li>3 → 4 : 200 000 + 60 000 + 2× Dark Terrasteel ingot</li>
 *   <li>4 → 5 : 250 000 + 75 000 + 2× Veil Thread</li>
 * </ul>
 *
 * <p>All weapons share this ladder.
 */
public final class WeaponUpgrades {
    public static final int MAX_LEVEL = 5;
    private static final String TAG = "veil_upgrade";

    public record Cost(int mana, int darkana, Item catalyst, int catalystCount) {
    }

    /** Implemented by weapons that can be upgraded. */
    public interface UpgradeableWeapon {
        /** Lang key of the per-weapon upgrade description block. */
        String upgradeDescriptionKey();
    }

    public static int level(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing tag or key reads as 0. Stored values are clamped to 0..MAX_LEVEL so callers
        // can index per-level arrays.
        return tag == null ? 0 : Math.min(MAX_LEVEL, Math.max(0, tag.m_128451_(TAG)));
    }

    public static void setLevel(ItemStack stack, int level) {
        // Clamps before writing and creates the stack's tag if absent.
        stack.m_41784_().m_128405_(TAG, Math.min(MAX_LEVEL, Math.max(0, level)));
    }

    public static boolean isUpgradeable(ItemStack stack) {
        return stack.m_41720_() instanceof UpgradeableWeapon;
    }

    /** Cost to go from {@code current} to {@code current + 1}. */
    public static Cost costFor(int current) {
        // Mana and Darkana scale with the target level, e.g. current 2 gives 150 000 mana, 45 000
        // Darkana and 1 Dark Terrasteel ingot.
        int next = current + 1;
        int mana = 50_000 * next;
        int darkana = 15_000 * next;
        return switch (next) {
            case 1, 2 -> new Cost(mana, darkana, ModItems.DARKANA_CRYSTAL.get(), next);
            case 3, 4 -> new Cost(mana, darkana, ModItems.DARK_TERRASTEEL_INGOT.get(), next - 2);
            // Also catches any current of 4 or more, so callers must check the level is below
            // MAX_LEVEL before charging.
            default -> new Cost(mana, darkana, ModItems.VEIL_THREAD.get(), 2);
        };
    }

    private WeaponUpgrades() {
    }
}
