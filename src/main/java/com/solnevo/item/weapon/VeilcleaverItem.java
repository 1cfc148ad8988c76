/*
 * Implements the Veilcleaver, whose main-hand use on the server spends Darkana to fire a shadow
 * orb scaled by the weapon's forge damage and upgrade level. Stats are fixed in the constructor.
 * The use handler checks the hand and side, charges the cost, then shoots, plays a sound, starts
 * the cooldown and damages the stack, in that order.
 */
package com.solnevo.item.weapon;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.entity.projectile.ShadowOrbEntity;
import com.solnevo.item.Tooltips;
import com.solnevo.item.VeilTier;
import com.solnevo.item.VeilTiers;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Veilcleaver: a Tier V weapon whose ability fires a {@link ShadowOrbEntity}, paid for with
 * Darkana and followed by a cooldown that shrinks with the upgrade level.
 */
public class VeilcleaverItem extends VeilWeaponItem {

    public VeilcleaverItem(Properties props) {
        // The base damage is 28 with -3.0 attack speed, giving 28 melee damage and 1.0 attacks per
        // second at level 0.
        super("veilcleaver", VeilTiers.DARK_TERRASTEEL, 28.0F, -3.0F, VeilTier.V, props);
    }

    /**
     * Five levels add 6 damage, for 34 at the cap.
     */
    @Override protected float damagePerLevel() { return 1.2F; }
    /**
     * With no action animations, the controller only plays the idle loop.
     */
    @Override protected String[] actionAnimations() { return NO_ACTIONS; }
    private static final String[] NO_ACTIONS = new String[0];
    @Override public String upgradeDescriptionKey() { return "solnevo.upgrade.veilcleaver"; }

    /** Configured cooldown minus 10 ticks per upgrade level, never below 20 ticks. */
    public static int cooldownTicks(Player player, ItemStack stack) {
        // Example: a configured 100 at level 5 gives 100 − 50 = 50 ticks. A configured 60 at level
        // 5 would give 10, which is raised to 20.
        return Math.max(20, Cfg.i(VocConfig.SERVER.veilcleaverCooldown) - 10 * WeaponUpgrades.level(stack));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Off-hand use does nothing, so the ability fires only from the main hand.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // The client returns the same result as off-hand use; all charging and spawning happen on
        // the server.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19098_(stack);
        }
        // The configured cost passes through the armor-set adjustment before it is charged.
        int cost = darkanaCost(player, Cfg.i(VocConfig.SERVER.veilcleaverManaCost));
        // If the Darkana cannot be paid, the player sees a red message and the method returns
        // early. No orb is fired, no cooldown is started and no durability is spent.
        if (!DarkanaVialItem.consume(player, cost)) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("solnevo.weapon.no_darkana")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // The same level sets both the orb's damage through damageAt and the level passed to the
        // orb.
        int lvl = WeaponUpgrades.level(stack);
        ShadowOrbEntity.shoot(player, stack, damageAt(lvl), lvl);
        level.m_5594_(null, player.m_20183_(), ModSounds.VEILCLEAVER_SKILL.get(),
                SoundSource.PLAYERS, 0.9F, 1.3F);
        // The cooldown is set on this item and shrinks with the upgrade level through
        // cooldownTicks.
        player.m_36335_().m_41524_(this, cooldownTicks(player, stack));
        // Each cast damages the stack by 2, and the hand is passed to the break callback.
        stack.m_41622_(2, player, e -> e.m_21190_(hand));
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    protected void abilityTooltip(ItemStack stack, @Nullable Player player, List<Component> out, boolean details) {
        // The detailed view adds lore and the Darkana condition; the summary view shows a single
        // spell line flagged by whether the stack is maxed.
        if (details) {
            out.add(Tooltips.line("solnevo.ability.veilcleaver.lore"));
            out.add(Tooltips.line("solnevo.ability.condition.darkana_items"));
        } else {
            out.add(Tooltips.spell("orb", "solnevo.ability.veilcleaver.name", "solnevo.key.use",
                    "solnevo.ability.veilcleaver.teaser", "darkana", maxed(stack)));
        }
    }
}
