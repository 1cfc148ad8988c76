package com.solnevo.item.armor;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import vazkii.botania.api.item.AncientWillContainer;

/**
 * Dark Terrasteel helm, a host for Botania's Ancient Wills. Each will is
 * stored as its own boolean tag and only takes effect while the full Dark
 * Terrasteel set is worn.
 */
public class DarkTerrasteelHelmItem extends VeilArmorItem implements AncientWillContainer {

    /**
     * Each will gets its own key, for example "AncientWill_dharok".
     */
    private static final String TAG_ANCIENT_WILL = "AncientWill";

    @Override
    public void addAncientWill(ItemStack stack, AncientWillType will) {
        // Adding the same will twice rewrites the same true flag, so duplicates are harmless.
        stack.m_41784_().m_128379_(key(will), true);
    }

    @Override
    public boolean hasAncientWill(ItemStack stack, AncientWillType will) {
        return has(stack, will);
    }

    private static boolean has(ItemStack stack, AncientWillType will) {
        // The first check guards the read, so a helm with no tag reports no will.
        return stack.m_41782_() && stack.m_41783_().m_128471_(key(will));
    }

    private static String key(AncientWillType will) {
        // Locale.ROOT keeps the key the same under any default locale, for example Turkish dotless
        // i.
        return TAG_ANCIENT_WILL + "_" + will.name().toLowerCase(Locale.ROOT);
    }

    /** True if any will has been forged into this helm. */
    public static boolean hasAnyWill(ItemStack stack) {
        for (AncientWillType will : AncientWillType.values()) {
            if (has(stack, will)) return true;
        }
        return false;
    }

    @Override
    protected void addWillLines(ItemStack stack, List<Component> tooltip, boolean active) {
        for (AncientWillType will : AncientWillType.values()) {
            if (has(stack, will)) {
                // Reuses Botania's translation keys, for example
                // "botania.armorset.will_dharok.desc". Lines show only for wills actually stored.
                tooltip.add(bonus("", "botania.armorset.will_" +
                        will.name().toLowerCase(Locale.ROOT) + ".desc", active));
            }
        }
    }

    /** The worn helm while the full set is equipped, else empty. */
    private static ItemStack wornHelm(Player player) {
        ItemStack helm = player.m_6844_(EquipmentSlot.HEAD);
        // Wills forged into a helm count only on the head and only with the full Dark Terrasteel
        // set. Otherwise the empty stack makes hasWill false.
        return helm.m_41720_() instanceof DarkTerrasteelHelmItem
                && ArmorSets.fullSet(player, ArmorSets.Set.DARK_TERRASTEEL)
                ? helm : ItemStack.f_41583_;
    }

    /** True if the player's worn helm (with the full set) carries the will. */
    public static boolean hasWill(Player player, AncientWillType will) {
        ItemStack helm = wornHelm(player);
        return !helm.m_41619_() && has(helm, will);
    }

    /** Crit multiplier from the DHAROK will (more damage the lower your HP). */
    public static float critDamageMult(Player player) {
        if (hasWill(player, AncientWillType.DHAROK)) {
            float hpFrac = player.m_21223_() / player.m_21233_();
            // Example: 10 of 20 HP gives 1 + 0.5 * 0.5 = 1.25. Full HP gives 1.0.
            return 1F + (1F - hpFrac) * 0.5F;   // up to +50% at 0 HP
        }
        return 1F;
    }

    /** Applies the crit-proc wills' debuffs to the struck target. */
    public static void applyCritEffects(Player player, LivingEntity target) {
        if (hasWill(player, AncientWillType.AHRIM)) {
            // Durations are in ticks: 20 is one second and 60 is three. Amplifier 1 is the second
            // effect level.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 20, 1));
        }
        if (hasWill(player, AncientWillType.TORAG)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
        }
        if (hasWill(player, AncientWillType.KARIL)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 1));
        }
    }

    public DarkTerrasteelHelmItem(Item.Properties props) {
        super(VeilArmorMaterials.DARK_TERRASTEEL, ArmorSets.Set.DARK_TERRASTEEL,
                ArmorItem.Type.HELMET, props);
    }
}
