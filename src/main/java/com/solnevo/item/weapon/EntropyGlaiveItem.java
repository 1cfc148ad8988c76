/*
 * Defines a charge-and-release polearm that adds flat reach to its attribute modifiers. A
 * main-hand use starts a long use, and on the server each use tick sends growing particles. On
 * release, the ticks held become a charge fraction that scales the darkana cost, sweep radius,
 * damage, knockback and sound pitch. If the darkana is paid, the cooldown and one point of
 * durability damage follow the sweep.
 */
package com.solnevo.item.weapon;

import com.google.common.collect.ImmutableMultimap;
import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.entity.boss.ShieldedBoss;
import com.solnevo.item.Tooltips;
import com.solnevo.item.VeilTier;
import com.solnevo.item.VeilTiers;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.network.VfxPacket;
import com.solnevo.registry.ModEffects;
import com.solnevo.registry.ModSounds;
import com.solnevo.vfx.GlowParticleOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.Nullable;

/**
 * <b>Entropy Glaive</b> — polearm (tier V; base 23 AD / −2.9 speed, +1.25 reach).
 *
 * <p>Its move is <b>Entropy Sweep</b>: hold right-click to charge — a violet glow builds up, with a
 * chime at full charge — then release to sweep every target around the wielder. The darkana cost
 * and the sweep radius grow with charge; each hit deals spell damage, applies corruption and knocks
 * back, while a raised boss shield takes the damage instead. Releasing before {@link #MIN_CHARGE}
 * ticks does nothing.
 */
public class EntropyGlaiveItem extends VeilWeaponItem {

    private static final UUID REACH_ID = UUID.fromString("7f2b8d2a-9c41-4c0e-8a55-36d1f1b1a003");
    public static final double REACH = 1.25;

    /** Ticks for a full charge (1.5 s) and the threshold below which a release does nothing. */
    public static final int MAX_CHARGE = 30;
    public static final int MIN_CHARGE = 10;

    public EntropyGlaiveItem(Item.Properties props) {
        super("entropy_glaive", VeilTiers.DARK_TERRASTEEL, 23.0F, -2.9F, VeilTier.V, props);
    }

    @Override protected float damagePerLevel() { return 1.0F; }

    @Override protected String[] actionAnimations() { return new String[0]; } // no action animations

    @Override public String upgradeDescriptionKey() { return "solnevo.upgrade.entropy_glaive"; }

    /**
     * The reach bonus is a flat addition of REACH that ignores the upgrade level; a fixed UUID
     * keeps the modifier identical each time the attributes are built.
     */
    @Override protected void extraModifiers(ImmutableMultimap.Builder<Attribute, AttributeModifier> builder, int level) {
        builder.put(ForgeMod.ENTITY_REACH.get(),
                new AttributeModifier(REACH_ID, "Glaive reach", REACH, AttributeModifier.Operation.ADDITION));
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE; // no item pose while charging
    }

    /**
     * With this very long use duration, charge can always be measured as ticks held, that is 72000
     * minus the remaining ticks.
     */
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    /**
     * Using the off hand, or using the glaive while it is on cooldown, returns the stack without
     * starting a use. The charge sound is played only when level.f_46443_ is false, so it plays
     * once on the server.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (hand != InteractionHand.MAIN_HAND || player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19098_(stack);
        }
        player.m_6672_(hand);
        if (!level.f_46443_) {
            level.m_5594_(null, player.m_20183_(), ModSounds.GLAIVE_CHARGE.get(), SoundSource.PLAYERS, 0.6F, 0.8F);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Runs only on the server. Every third tick up to MAX_CHARGE it emits particles; for example,
     * charge 15 gives f 0.5, size 0.13, 4 particles and a horizontal spread of 0.3. Past
     * MAX_CHARGE the method emits nothing.
     */
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remaining) {
        if (!(level instanceof ServerLevel server)) return;
        int charge = m_8105_(stack) - remaining;
        if (charge > MAX_CHARGE || charge % 3 != 0) return;
        float f = Math.min(1.0F, charge / (float) MAX_CHARGE);
        Vec3 c = user.m_20182_().m_82520_(0, 1.0, 0);
        server.m_8767_(GlowParticleOptions.glow(0x9A3BFF, 0.08F + f * 0.10F, 10),
                c.f_82479_, c.f_82480_, c.f_82481_,
                2 + (int) (f * 4), 0.6 * f, 0.3, 0.6 * f, 0.01);
        if (charge == MAX_CHARGE) {
            server.m_5594_(null, user.m_20183_(), ModSounds.GLAIVE_CHARGE.get(), SoundSource.PLAYERS, 0.9F, 1.6F);
        }
    }

    /**
     * The charge is capped at MAX_CHARGE, so f ranges from 1/3 (at MIN_CHARGE) to 1. If the vial
     * payment fails, only the red message is sent, with no sweep, cooldown or wear. The cooldown
     * and durability damage are applied only after a paid sweep.
     */
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remaining) {
        if (!(user instanceof Player player) || !(level instanceof ServerLevel server)) return;
        int charge = Math.min(MAX_CHARGE, m_8105_(stack) - remaining);
        if (charge < MIN_CHARGE) return;
        float f = charge / (float) MAX_CHARGE;
        int cost = darkanaCost(player, Math.round(Cfg.i(VocConfig.SERVER.glaiveManaPerCharge) * f));
        if (!DarkanaVialItem.consume(player, cost)) {
            player.m_5661_(Component.m_237115_("solnevo.weapon.no_darkana").m_130940_(ChatFormatting.RED), true);
            return;
        }
        sweep(server, player, stack, f);
        player.m_36335_().m_41524_(this, cooldownTicks(WeaponUpgrades.level(stack)));
        stack.m_41622_(1, player, p -> p.m_21190_(InteractionHand.MAIN_HAND));
    }

    /** Upgraded: +0.3 radius per level; charge contributes up to +3. */
    public static double radiusFor(float charge, int level) {
        // The charge is clamped to [0,1] first. For example, charge 0.5 at upgrade level 2 gives
        // 2.0 + 1.5 + 0.6 = 4.1 blocks.
        return 2.0 + 3.0 * Math.max(0.0F, Math.min(1.0F, charge)) + 0.3 * level;
    }

    /** Upgraded: 24 ticks, 3 fewer per level, never below 8. */
    public static int cooldownTicks(int level) {
        // Level 0 gives 24 ticks and level 3 gives 15. From level 6 on, 24 - 18 = 6 is raised to
        // the floor of 8.
        return Math.max(8, 24 - 3 * level);
    }

    /**
     * The box reaches 2.5 blocks up and down. The filter then trims it to a cylinder: it keeps
     * living, non-allied, non-armor-stand entities whose horizontal distance is within the radius
     * plus half their width, and it excludes the wielder.
     */
    private void sweep(ServerLevel level, Player player, ItemStack stack, float charge) {
        double radius = radiusFor(charge, WeaponUpgrades.level(stack));
        Vec3 origin = player.m_20182_();
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class,
                new AABB(origin, origin).m_82377_(radius, 2.5, radius),
                e -> e != player && e.m_6084_() && !e.m_7307_(player) && !(e instanceof ArmorStand)
                        && e.m_20182_().m_82546_(origin).m_165924_() <= radius + e.m_20205_() / 2.0F);
        List<VfxPacket.Event> fx = new ArrayList<>();
        for (LivingEntity t : targets) {
            Vec3 to = t.m_20182_().m_82546_(origin);
            // The charge factor runs from about 0.67 at minimum charge to 1 at full charge. The
            // flat bonus equals the number of targets, so catching 3 targets adds 3 to each hit.
            float dmg = spellAttack(stack, t) * SPELL_SHARE * (0.5F + 0.5F * charge) + targets.size(); // +1 per target caught
            // A raised shield absorbs the whole hit, and that target gets no corruption, fire or
            // knockback. It still gets a mark effect.
            if (t instanceof ShieldedBoss boss && boss.isShieldUp()) {
                boss.damageShield(player, dmg);
            } else {
                t.m_6469_(player.m_269291_().m_269075_(player), dmg);
                // Corruption lasts 80 ticks (4 s) at amplifier 0.
                t.m_7292_(new MobEffectInstance(ModEffects.CORRUPTION.get(), 80, 0));
                spellFire(stack, t);
                // Knockback pushes opposite to the x and z passed in, so the negated offset drives
                // the target away from the wielder with a base strength of 0.4 to 0.9.
                t.m_147240_(spellKnockback(stack, 0.4 + 0.5 * charge), -to.f_82479_, -to.f_82481_);
            }
            // The mark is placed at 60% of the target's height.
            fx.add(VfxPacket.Event.of(VfxPacket.Type.VEIL_MARK, t.m_20182_().m_82520_(0, t.m_20206_() * 0.6, 0), 0, 0xC77DFF, 0));
        }
        // The sweep event goes first; its start angle is the player's yaw turned by 90°.
        int start = Math.round(player.m_146908_() + 90.0F);
        fx.add(0, VfxPacket.Event.of(VfxPacket.Type.GLAIVE_SWEEP, origin, (float) radius, start, charge));
        VfxPacket.send(level, origin, fx);
        // The pitch drops as the charge grows, from about 1.03 at minimum charge to 0.8 at full
        // charge.
        level.m_5594_(null, player.m_20183_(), ModSounds.GLAIVE_SWEEP.get(), SoundSource.PLAYERS, 1.0F, 1.15F - 0.35F * charge);
    }

    @Override
    protected void abilityTooltip(ItemStack stack, @Nullable Player player, List<Component> out, boolean details) {
        // The detailed view shows only the lore and condition lines and skips the spell summary.
        if (details) {
            out.add(Tooltips.line("solnevo.ability.glaive.lore"));
            out.add(Tooltips.line("solnevo.ability.condition.darkana_items"));
            return;
        }
        out.add(Tooltips.spell("sweep", "solnevo.ability.glaive.name",
                "solnevo.key.hold_use",
                "solnevo.ability.glaive.teaser", "darkana", maxed(stack)));
    }
}
