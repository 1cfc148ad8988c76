/*
 * Bridges two energy kinds while a player wears a tesseract bound to them: mana-using items can
 * pay in darkana, darkana items can pay in mana, and hits with qualifying weapons gain a damage
 * multiplier when the other energy is on hand. The stage from TesseractItem.wornStage drives every
 * rate, with costs falling by 0.02 and damage rising by 0.01 per stage above 1. payInDarkana,
 * payInMana and darkanaPayableInMana are the payment entry points, and isRepair makes the paths
 * that check it refuse when called beneath an inventory tick. One lazily created tesseract stack
 * serves as requester for all mana requests.
 */
package com.solnevo.item.bauble;

import com.solnevo.item.armor.ArmorSets;
import com.solnevo.item.armor.VeilArmorItem;
import com.solnevo.item.component.DarkanaAccess;
import com.solnevo.item.tool.DarkTerrabladeItem;
import com.solnevo.item.tool.DarkTerrasteelAxeItem;
import com.solnevo.item.tool.DarkTerrasteelPickaxeItem;
import com.solnevo.item.weapon.VeilPiercerItem;
import com.solnevo.item.weapon.VeilWeaponItem;
import com.solnevo.mana.ManaKind;
import com.solnevo.registry.ModItems;

import java.util.Set;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

import vazkii.botania.api.BotaniaForgeCapabilities;
import vazkii.botania.api.mana.ManaItemHandler;
import vazkii.botania.common.item.equipment.bauble.FlugelTiaraItem;
import vazkii.botania.common.item.relic.RelicBaubleItem;
import vazkii.botania.common.item.relic.RelicItem;

@Mod.EventBusSubscriber(modid = "solnevo")
public final class TesseractHandler {

    public static final int MANA_PER_DARKANA = 5;
    public static final float DARKANA_COST = 0.85f;
    public static final float MANA_COST = 0.95f;
    public static final float MANA_DAMAGE_BONUS = 1.15f;
    public static final float DARKANA_DAMAGE_BONUS = 1.20f;
    public static final float COST_PER_STAGE = 0.02f;
    public static final float DAMAGE_PER_STAGE = 0.01f;

    private TesseractHandler() {
    }

    /**
     * Stage 1 counts as 0 gained stages and so does anything below 1, so no rate is pushed past
     * its base value.
     */
    private static int gained(int stage) {
        return Math.max(0, stage - 1);
    }

    /**
     * Example: stage 3 gives 0.85 - 0.02 * 2 = 0.81, and stage 5 gives 0.77.
     */
    public static float darkanaCost(int stage) {
        return DARKANA_COST - COST_PER_STAGE * gained(stage);
    }

    public static float manaCost(int stage) {
        return MANA_COST - COST_PER_STAGE * gained(stage);
    }

    /**
     * Example: stage 5 gives 1.15 + 0.01 * 4 = 1.19.
     */
    public static float manaDamage(int stage) {
        return MANA_DAMAGE_BONUS + DAMAGE_PER_STAGE * gained(stage);
    }

    public static float darkanaDamage(int stage) {
        return DARKANA_DAMAGE_BONUS + DAMAGE_PER_STAGE * gained(stage);
    }

    /**
     * Returns -1 when darkana payment does not apply (bad input, a tesseract or darkana item as
     * requester, a repair tick, no owned tesseract worn), 0 when the player lacks the darkana, and
     * the full mana amount when it is covered; with commit false nothing is consumed, so callers
     * can test first.
     */
    public static int payInDarkana(ItemStack requester, Player player, int mana, boolean commit) {
        if (mana <= 0 || player == null || requester == null || requester.m_41619_() || !usesMana(requester)) {
            return -1;
        }
        if (isRepair()) {
            return -1;
        }
        int stage = TesseractItem.wornStage(player);
        if (stage < 0) {
            return -1;
        }
        int darkana = darkanaFor(mana, stage);
        if (DarkanaAccess.available(player) < darkana) {
            return 0;
        }
        if (commit) {
            DarkanaAccess.consume(player, darkana);
        }
        return mana;
    }

    public static int darkanaFor(int mana, int stage) {
        // Five mana equal one darkana before the stage discount: 100 mana at stage 1 is 100 * 0.85
        // / 5 = 17, less 0.0001 before Mth.m_14167_ converts it; the result is at least 1, so even
        // 1 mana costs one darkana.
        return Math.max(1, Mth.m_14167_(mana * darkanaCost(stage) / MANA_PER_DARKANA - 0.0001f));
    }

    private static boolean usesMana(ItemStack stack) {
        // Tesseracts and darkana items never take this route, so darkana is not spent on behalf of
        // darkana items.
        return !(stack.m_41720_() instanceof TesseractItem) && !isDarkanaItem(stack);
    }

    private static boolean isManaWeapon(ItemStack stack) {
        return (stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof ProjectileWeaponItem)
                && !isDarkanaItem(stack);
    }

    private static final Set<String> MANA_MODS = Set.of("botania", "mythicbotany", "botanicpledge", "aiotbotania", "extrabotany");

    /**
     * Decides which items the tooltip lists as gaining from darkana: darkana items and tesseracts
     * are excluded first, swords, projectile weapons, FlugelTiaraItem and relics count outright,
     * and any other item counts only if its registry key's m_135827_ value is in MANA_MODS, it
     * lacks Botania's MANA_ITEM capability, and m_41763_ is true or it is a curio.
     */
    private static boolean listedAsMana(ItemStack stack) {
        if (isDarkanaItem(stack) || stack.m_41720_() instanceof TesseractItem) {
            return false;
        }
        if (isManaWeapon(stack) || stack.m_41720_() instanceof FlugelTiaraItem
                || stack.m_41720_() instanceof RelicItem || stack.m_41720_() instanceof RelicBaubleItem) {
            return true;
        }
        String mod = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135827_();
        return MANA_MODS.contains(mod)
                && !stack.getCapability(BotaniaForgeCapabilities.MANA_ITEM).isPresent()
                && (stack.m_41763_() || stack.m_41720_() instanceof ICurioItem);
    }

    public static boolean isDarkanaItem(ItemStack stack) {
        // A piercer counts as darkana in every mode other than ManaKind.MANA; armor counts only
        // when it belongs to the dark terrasteel set.
        if (stack.m_41720_() instanceof VeilPiercerItem) {
            return VeilPiercerItem.mode(stack) != ManaKind.MANA;
        }
        if (stack.m_41720_() instanceof VeilArmorItem armor) {
            return armor.armorSet() == ArmorSets.Set.DARK_TERRASTEEL;
        }
        return stack.m_41720_() instanceof VeilWeaponItem || stack.m_41720_() instanceof DarkTerrabladeItem
                || stack.m_41720_() instanceof DarkTerrasteelAxeItem
                || stack.m_41720_() instanceof DarkTerrasteelPickaxeItem;
    }

    public static boolean isManaItem(ItemStack stack) {
        return listedAsMana(stack);
    }

    public static int manaFor(int darkana, int stage) {
        // Reverse direction: one darkana costs 5 * manaCost mana, e.g. 10 darkana at stage 1 is 10
        // * 5 * 0.95 = 47.5 before the 0.0001 offset and Mth.m_14167_; at least 1 mana is charged.
        return Math.max(1, Mth.m_14167_(darkana * MANA_PER_DARKANA * manaCost(stage) - 0.0001f));
    }

    public static boolean paysInMana(Player player) {
        return player != null && !isRepair() && TesseractItem.wornStage(player) >= 0;
    }

    public static boolean payInMana(Player player, int darkana) {
        int stage = TesseractItem.wornStage(player);
        // Without an owned tesseract the request is never made; otherwise the result is that of
        // requestManaExact with the shared requester and true as its remove argument, so the mana
        // is drawn.
        return stage >= 0 && ManaItemHandler.instance().requestManaExact(requester(), player, manaFor(darkana, stage), true);
    }

    public static int darkanaPayableInMana(Player player) {
        if (!paysInMana(player)) {
            return -1;
        }
        int stage = TesseractItem.wornStage(player);
        // False as Botania's remove argument makes this only measure how much mana could be drawn,
        // asking for at most Integer.MAX_VALUE / 2.
        int mana = ManaItemHandler.instance().requestMana(requester(), player, Integer.MAX_VALUE / 2, false);
        // Converts mana to darkana at 5 * manaCost each and truncates: 950 mana at stage 1 is 950
        // / 4.75 = 200 darkana.
        return Math.max(0, (int) (mana / (MANA_PER_DARKANA * manaCost(stage))));
    }

    private static ItemStack requester;

    /**
     * Built on first use and reused for every later mana request.
     */
    private static ItemStack requester() {
        if (requester == null) {
            requester = new ItemStack(ModItems.TESSERACT.get());
        }
        return requester;
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        // Only hits whose m_7639_ source is a player are handled, and they are skipped when the
        // level's f_46443_ flag is set.
        if (!(event.getSource().m_7639_() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        ItemStack weapon = player.m_21205_();
        // Only darkana weapons and blades get the mana bonus, not darkana armor or tools; since
        // isManaWeapon rejects darkana items, at most one of the two flags is true.
        boolean darkanaWeapon = isDarkanaItem(weapon)
                && (weapon.m_41720_() instanceof VeilWeaponItem || weapon.m_41720_() instanceof DarkTerrabladeItem);
        boolean manaWeapon = isManaWeapon(weapon);
        if (!darkanaWeapon && !manaWeapon) {
            return;
        }
        int stage = TesseractItem.wornStage(player);
        if (stage < 0) {
            return;
        }
        // Darkana weapons are boosted when mana could pay for at least one darkana, mana weapons
        // when any darkana is available; e.g. 10 damage at stage 1 becomes 11.5 or 12.0. Neither
        // check spends any energy.
        if (darkanaWeapon && darkanaPayableInMana(player) > 0) {
            event.setAmount(event.getAmount() * manaDamage(stage));
        } else if (manaWeapon && DarkanaAccess.available(player) > 0) {
            event.setAmount(event.getAmount() * darkanaDamage(stage));
        }
    }

    // Detects calls made from an inventory tick (e.g. mana-based repair) by inspecting the recent call stack
    private static boolean isRepair() {
        // Only the 14 nearest frames are inspected; m_6883_ is matched as well because it is the
        // method TesseractItem overrides for its per-tick binding.
        return StackWalker.getInstance().walk(frames -> frames.limit(14)
                .anyMatch(f -> f.getMethodName().equals("inventoryTick") || f.getMethodName().equals("m_6883_")));
    }
}
