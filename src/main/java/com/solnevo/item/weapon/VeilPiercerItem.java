package com.solnevo.item.weapon;

import com.solnevo.config.Cfg;
import com.solnevo.config.VocConfig;
import com.solnevo.entity.projectile.VeilBoltEntity;
import com.solnevo.integration.BotaniaCompat;
import com.solnevo.item.Tooltips;
import com.solnevo.item.VeilTier;
import com.solnevo.item.VeilTiers;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.mana.ManaKind;
import com.solnevo.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * <b>Veil Piercer</b> — spell-repeating hand bow (tier V; ammo-less, no melee — base 18 AD at
 * −2.4).
 *
 * <p>It has two ammo modes:
 * <ul>
 *   <li><b>Mana mode</b> draws mana from Botania for the tool and fires a mana {@link VeilBoltEntity}.</li>
 *   <li><b>Darkana mode</b> consumes darkana vials and fires a darkana bolt.</li>
 * </ul>
 * <b>Enchantability</b>: bow enchantments except Infinity; Power raises bolt damage, Punch and
 * Flame carry over to the bolt. Melee weapon enchantments are refused.
 *
 * <p>Held as a draw-back bow; on release the mode's ammo is spent and the bolt is spawned.
 * Modes are switched with {@link #toggleAmmo(Player, ItemStack)}.
 */
public class VeilPiercerItem extends VeilWeaponItem {

    private static final String TAG_MODE = "mode";

    /** Ticks to reach full draw (1.5 s) and the minimum draw time for a shot to register. */
    public static final int FULL_DRAW = 30;
    public static final int MIN_DRAW = 6;

    /** Fractional damage bump per Power level over the firing mode's base. */
    public static final float POWER_PER_LEVEL = 0.15F;

    public VeilPiercerItem(Item.Properties props) {
        super("veil_piercer", VeilTiers.VOID, 18.0F, -2.4F, VeilTier.V, props);
    }

    @Override protected float damagePerLevel() { return 1.0F; }
    @Override protected boolean melee() { return false; }

    @Override protected String[] actionAnimations() {
        return new String[]{"fire"}; // bolt released
    }

    @Override public String upgradeDescriptionKey() { return "solnevo.upgrade.veil_piercer"; }

    // -------------------------------------------------------------- ammo mode

    public static ManaKind mode(ItemStack stack) {
        // A stack with no tag fires in MANA mode.
        return stack.m_41782_() ? ManaKind.byOrdinal(stack.m_41783_().m_128451_(TAG_MODE)) : ManaKind.MANA;
    }

    /**
     * Bolt base damage for a firing mode, scaled by the upgrade level plus {@code +15%} per Power
     * level (0 when unenchanted).
     */
    public static float boltDamage(ItemStack stack, ManaKind kind) {
        int lvl = WeaponUpgrades.level(stack);
        // Example: level 0 gives 16 in mana mode and 20 in darkana mode. Level 5 gives 22 and
        // 27.5. Power 3 multiplies by 1.45, turning 16 into 23.2.
        float base = kind == ManaKind.MANA ? 16.0F + 1.2F * lvl : 20.0F + 1.5F * lvl;
        return base * (1.0F + POWER_PER_LEVEL * stack.getEnchantmentLevel(Enchantments.f_44988_));
    }

    /** Bow enchantments except Infinity; no melee weapon enchantments on a ranged-only tool. */
    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Bow-category enchantments skip the super check entirely. Only weapon-category ones are
        // refused outright, and every other category is left to super.
        if (enchantment.f_44672_ == EnchantmentCategory.BOW) {
            return enchantment != Enchantments.f_44952_; // no Infinity
        }
        return enchantment.f_44672_ != EnchantmentCategory.WEAPON && super.canApplyAtEnchantingTable(stack, enchantment);
    }

    // ---------------------------------------------------------------- drawing

    /** Draw progress in {@code [0,1]} from held ticks. */
    public static float draw(float held) {
        // Example: 15 held ticks gives 0.5, and anything past 30 stays at 1.
        return Mth.m_14036_(held / (float) FULL_DRAW, 0.0F, 1.0F);
    }

    /** Release power from draw progress, reaching 1 at full draw. */
    public static float power(float draw) {
        // Example: draw 0.5 gives (0.25 + 1)/3 ≈ 0.42, and the minimum draw of 6 ticks (0.2) gives
        // 0.44/3 ≈ 0.15. Draw 1 gives exactly 1.
        return Math.min(1.0F, (draw * draw + 2.0F * draw) / 3.0F);
    }

    /**
     * Client-side draw {@code [0,1]}, or {@code -1} when the user isn't drawing this item. Uses the
     * live use-ticks plus the partial tick for smooth pullback.
     */
    public static float drawProgress(ItemStack stack, @Nullable LivingEntity user, float partialTick) {
        // The check compares the item, not the stack, so any stack of this item in use counts. -1
        // marks "not drawing" and lies outside the draw range.
        if (user != null && user.m_6117_() && user.m_21211_().m_150930_(stack.m_41720_())) {
            return draw(user.m_21252_() + partialTick);
        }
        return -1.0F;
    }

    // ---------------------------------------------------------------- use item

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the main hand starts a draw; the off hand passes.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    public int m_8105_(ItemStack stack) {
        return 72000; // fire on release
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remaining) {
        // Sounds play only on the tick the draw starts and on the tick it reaches FULL_DRAW, with
        // a slight random pitch lift on the first.
        if (!(user instanceof Player) || level.f_46443_) return;
        int held = m_8105_(stack) - remaining;
        if (held == 0) {
            level.m_5594_(null, user.m_20183_(), ModSounds.PIERCER_DRAW.get(), SoundSource.PLAYERS, 0.45F, 1.1F + level.f_46441_.m_188501_() * 0.2F);
        } else if (held == FULL_DRAW) {
            level.m_5594_(null, user.m_20183_(), ModSounds.PIERCER_DRAW.get(), SoundSource.PLAYERS, 0.35F, 1.6F);
        }
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remaining) {
        if (!(user instanceof Player player) || level.f_46443_) return;
        // Held ticks are not capped here, because draw clamps them.
        int held = m_8105_(stack) - remaining;
        // A release under 6 ticks fires nothing and spends no ammo.
        if (held < MIN_DRAW) return;
        fire(player, stack, power(draw(held)));
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // A change to the stack's tag alone, such as a mode toggle, does not replay the re-equip
        // animation.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }

    /** Spend the mode's ammo and spawn the bolt; on no ammo, click + message. Server-side. */
    public void fire(Player player, ItemStack stack, float power) {
        Level level = player.m_9236_();
        // Checked again here because this method is public and can be reached without the release
        // path's side check.
        if (!(level instanceof ServerLevel)) return;
        ManaKind kind = mode(stack);
        // Ammo is paid before the bolt exists, so a failed payment never spawns one.
        if (!payShot(player, stack, kind)) {
            level.m_5594_(null, player.m_20183_(), ModSounds.PIERCER_EMPTY.get(), SoundSource.PLAYERS, 0.6F, 1.2F);
            player.m_5661_(Component.m_237115_(
                    kind == ManaKind.MANA ? "solnevo.weapon.no_mana" : "solnevo.weapon.no_darkana")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }

        Vec3 dir = player.m_20154_();
        // Damage scales with power. A full draw deals the whole boltDamage, and a minimum draw
        // about 15% of it.
        VeilBoltEntity bolt = VeilBoltEntity.fromPlayer(level, player, kind, boltDamage(stack, kind) * power, false);
        // The first enchantment level is passed as is; the second only as present or not.
        bolt.enchant(stack.getEnchantmentLevel(Enchantments.f_44989_),
                stack.getEnchantmentLevel(Enchantments.f_44990_) > 0);

        // Speed has a floor of 0.35 × base. A minimum-draw mana bolt flies at 3.2 × 0.35 = 1.12,
        // not 3.2 × 0.15.
        bolt.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, (kind == ManaKind.MANA ? 3.2F : 2.6F) * Math.max(0.35F, power), 0.5F);
        level.m_7967_(bolt);

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 0.9F,
                kind == ManaKind.MANA ? 1.15F : 0.9F);
        level.m_5594_(null, player.m_20183_(), ModSounds.PIERCER_FIRE.get(), SoundSource.PLAYERS, 0.7F,
                kind == ManaKind.MANA ? 1.0F : 0.75F);
        playAction(player, stack, "fire");
    }

    /**
     * Mode cost for one bolt: the configured mana per shot, or the darkana cost of the configured
     * darkana per shot.
     */
    private static int shotCost(Player player, ManaKind kind) {
        return kind == ManaKind.MANA
                ? Cfg.i(VocConfig.SERVER.repeaterManaPerShot)
                : darkanaCost(player, Cfg.i(VocConfig.SERVER.repeaterDarkanaPerShot));
    }

    /** Pay for one shot of the given mode; a cost of zero or less is free. */
    private static boolean payShot(Player player, ItemStack stack, ManaKind kind) {
        int cost = shotCost(player, kind);
        if (cost <= 0) return true;
        return kind == ManaKind.MANA
                ? BotaniaCompat.requestManaForTool(stack, player, cost, true)
                : DarkanaVialItem.consume(player, cost);
    }

    /** Toggle the firing mode and tell the player the new one. */
    public void toggleAmmo(Player player, ItemStack stack) {
        // The mode only ever flips between MANA and DARKANA.
        ManaKind next = mode(stack) == ManaKind.MANA ? ManaKind.DARKANA : ManaKind.MANA;
        // The mode is saved as the ordinal, so reordering ManaKind would change the mode of
        // existing stacks.
        stack.m_41784_().m_128405_(TAG_MODE, next.ordinal());
        player.m_5661_(Component.m_237110_("solnevo.piercer.mode", Component.m_237115_(next.translationKey()))
                .m_130940_(next == ManaKind.MANA ? ChatFormatting.AQUA : ChatFormatting.LIGHT_PURPLE), true);
    }

    // ---------------------------------------------------------------- visuals

    public boolean m_142522_(ItemStack stack) {
        return true;
    }

    public int m_142158_(ItemStack stack) {
        return 13; // full-width bar tinted with the ammo mode's colour
    }

    public int m_142159_(ItemStack stack) {
        // The bar colour is the only thing that shows the current mode.
        return mode(stack).color();
    }

    // ---------------------------------------------------------------- tooltip

    @Override
    protected void abilityTooltip(ItemStack stack, @Nullable Player player, List<Component> out, boolean details) {
        if (details) {
            out.add(Tooltips.line("solnevo.ability.piercer.lore"));
            out.add(Tooltips.line("solnevo.ability.piercer.no_melee"));
            return;
        }
        out.add(Tooltips.spell("bolt", "solnevo.ability.piercer.name",
                "solnevo.key.hold_use", "solnevo.ability.piercer.teaser",
                "both", maxed(stack)));
        out.add(Tooltips.key("solnevo.key.switch", "solnevo.ability.piercer.switch"));
    }
}
