package com.solnevo.item.armor;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import vazkii.botania.api.item.AncientWillContainer;

/**
 * Server-side event hooks for the Dark Terrasteel helm's Ancient Wills:
 * <ul>
 *   <li><b>DHAROK</b> — scales the crit damage multiplier by your missing HP
 *       (up to +50% at 0 HP).</li>
 *   <li><b>AHRIM</b> — crits apply a short Weakness.</li>
 *   <li><b>TORAG</b> — crits apply a short Slowness.</li>
 *   <li><b>KARIL</b> — crits apply a short Wither.</li>
 *   <li><b>VERAC</b> — a crit's damage is raised to offset the target's
 *       armor reduction.</li>
 *   <li><b>GUTHAN</b> — heals 25% of the damage dealt on a crit.</li>
 * </ul>
 * Gated on holding each will on the worn full-set helm via
 * {@link DarkTerrasteelHelmItem#hasWill}.
 */
@Mod.EventBusSubscriber(modid = "solnevo")
public final class DarkTerrasteelWillHandler {
    private DarkTerrasteelWillHandler() {}

    /** Crit targets, noted so LivingHurtEvent can apply on-hit wills. */
    private static final Map<Player, UUID> CRIT_TARGET = new WeakHashMap<>();

    /**
     * LOW priority lets other listeners settle the result and modifier before they are read and
     * scaled here.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onCrit(CriticalHitEvent event) {
        var result = event.getResult();
        Player player = event.getEntity();
        if (player.m_9236_().f_46443_) return;
        // DENY never counts. DEFAULT counts only vanilla crits, and ALLOW forces a crit.
        if (result == Event.Result.DENY) return;
        if (result == Event.Result.DEFAULT && !event.isVanillaCritical()) return;
        if (!(event.getTarget() instanceof LivingEntity target)) return;
        if (!ArmorSets.fullSet(player, ArmorSets.Set.DARK_TERRASTEEL)) return;

        // DHAROK: scale the crit multiplier with missing HP.
        event.setDamageModifier(event.getDamageModifier()
                * DarkTerrasteelHelmItem.critDamageMult(player));

        // AHRIM / TORAG / KARIL on-crit debuffs.
        DarkTerrasteelHelmItem.applyCritEffects(player, target);

        // Note the target so the upcoming LivingHurtEvent gets armor-pen/heal.
        CRIT_TARGET.put(player, target.m_20148_());
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7640_() instanceof Player player)) return;
        // Any hurt from this player consumes the note, so a stale note can't carry over to a later
        // hit or another entity.
        UUID critTarget = CRIT_TARGET.remove(player);
        if (critTarget == null || !critTarget.equals(event.getEntity().m_20148_())) return;
        LivingEntity target = event.getEntity();

        // VERAC: raise the damage so the armor reduction is offset.
        if (DarkTerrasteelHelmItem.hasWill(player, AncientWillContainer.AncientWillType.VERAC)) {
            float armor = target.m_21230_();
            float toughness = (float) target.m_21133_(Attributes.f_22285_);
            float damage = event.getAmount();
            float dealt = CombatRules.m_19272_(damage, armor, toughness);
            // The dealt > 0 guard avoids dividing by zero. The dealt < damage guard skips targets
            // whose armor reduced nothing.
            if (dealt > 0 && dealt < damage) {
                // Example: 10 damage reduced to 6 becomes 10 * 10 / 6 ≈ 16.7. This assumes the
                // same reduction fraction at the raised amount.
                event.setAmount(damage * damage / dealt);
            }
        }

        // GUTHAN: heal 25% of the damage dealt on a crit.
        if (DarkTerrasteelHelmItem.hasWill(player, AncientWillContainer.AncientWillType.GUTHAN)) {
            // Heals from the amount after the VERAC raise, so 16.7 heals about 4.2.
            player.m_5634_(event.getAmount() * 0.25F);
        }
    }
}
