/*
 * Defines the shared base for upgradeable GeckoLib-animated swords, whose main-hand attack damage
 * comes from a per-weapon base plus a per-level increment read from the stack's upgrade level.
 * getAttributeModifiers builds and caches one immutable modifier map per level in the modifiers
 * array. Spell helpers combine that damage with the stack's enchantments so abilities can scale
 * like melee hits. Subclasses supply the increment, their animation names and tooltip text. A
 * single animation controller loops an idle clip, and playAction triggers the subclass animations
 * from the server.
 */
package com.solnevo.item.weapon;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.solnevo.client.ClientAccess;
import com.solnevo.client.renderer.ItemRenderers;
import com.solnevo.item.TieredItem;
import com.solnevo.item.Tooltips;
import com.solnevo.item.VeilTier;
import com.solnevo.item.armor.ArmorSets;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.SingletonGeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Base class for the mod's weapons: damage grows with the upgrade level, and subclasses supply the
 * ability, animations and tooltip through the abstract members.
 */
public abstract class VeilWeaponItem extends SwordItem implements GeoItem, WeaponUpgrades.UpgradeableWeapon, TieredItem {

    protected static final UUID DAMAGE_ID = UUID.fromString("7f2b8d2a-9c41-4c0e-8a55-36d1f1b1a001");
    protected static final UUID SPEED_ID = UUID.fromString("7f2b8d2a-9c41-4c0e-8a55-36d1f1b1a002");

    /**
     * The same controller name is used to register the controller and to target it in triggerAnim,
     * so the two must stay in step.
     */
    protected static final String CONTROLLER = "main";
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    /**
     * GeckoLib animation state for this item; getAnimatableInstanceCache returns it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private final String modelName;
    private final float baseDamage;
    private final float attackSpeed;
    private final VeilTier veilTier;
    /**
     * One slot per upgrade level, 0 through MAX_LEVEL, filled lazily. WeaponUpgrades.level clamps
     * into that range, so the index cannot go out of bounds.
     */
    private final Multimap<Attribute, AttributeModifier>[] modifiers = new Multimap[WeaponUpgrades.MAX_LEVEL + 1];

    public static final float SPELL_SHARE = 1.2F;

    protected VeilWeaponItem(String modelName, Tier tier, float baseDamage, float attackSpeed,
                             VeilTier veilTier, Properties props) {
        // Passes 0 as the sword's own damage, because the main-hand damage modifiers are built in
        // getAttributeModifiers instead. The tier's rarity is applied to the properties.
        super(tier, 0, attackSpeed, props.m_41497_(veilTier.rarity).m_41486_());
        this.modelName = modelName;
        this.baseDamage = baseDamage;
        this.attackSpeed = attackSpeed;
        this.veilTier = veilTier;
        // Registers the item as a synced singleton animatable, so animations triggered on the
        // server in playAction are sent to clients.
        SingletonGeoAnimatable.registerSyncedAnimatable(this);
    }

    public String modelName() { return modelName; }

    @Override public VeilTier veilTier() { return veilTier; }

    protected abstract float damagePerLevel();

    protected abstract String[] actionAnimations();

    /** Lets subclasses add their own attribute modifiers. */
    protected void extraModifiers(ImmutableMultimap.Builder<Attribute, AttributeModifier> b, int level) {}

    /** Ability description shown in the tooltip. */
    protected abstract void abilityTooltip(ItemStack stack, @Nullable Player player,
                                           List<Component> out, boolean details);

    /** Melee attack damage at a given forge level, before enchantments. */
    public float damageAt(int level) {
        // Example: the Veilcleaver has base 28 and 1.2 per level, so level 5 gives 28 + 6 = 34.
        return baseDamage + damagePerLevel() * level;
    }

    /** Damage the weapon's spells deal to {@code target}: the forge attack damage plus the stack's
     *  enchantment damage bonus against the target's mob type. */
    public float spellAttack(ItemStack stack, @Nullable LivingEntity target) {
        // When there is no target, a fixed MobType constant is passed instead, so a bonus tied to
        // a mob type may not apply.
        return damageAt(WeaponUpgrades.level(stack))
                + EnchantmentHelper.m_44833_(stack, target == null ? MobType.f_21640_ : target.m_6336_());
    }

    /** Ignites {@code target} per the stack's Fire Aspect level (4 seconds per level). */
    public static void spellFire(ItemStack stack, LivingEntity target) {
        int fire = stack.getEnchantmentLevel(Enchantments.f_44981_);
        // At Fire Aspect level 0 the target is left untouched; level 2 gives 8 seconds.
        if (fire > 0) {
            target.m_20254_(4 * fire);
        }
    }

    /** Knockback strength for a spell cast: a base plus 0.5 per Knockback level on the stack. */
    public static double spellKnockback(ItemStack stack, double base) {
        // Example: base 1.0 with Knockback II gives 1.0 + 0.5 × 2 = 2.0.
        return base + 0.5 * stack.getEnchantmentLevel(Enchantments.f_44980_);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // Other slots keep the standard sword behaviour.
        if (slot != EquipmentSlot.MAINHAND) {
            return super.getAttributeModifiers(slot, stack);
        }
        // Weapons that cannot melee skip the per-level cache and use the shared NO_MELEE map.
        if (!melee()) {
            return NO_MELEE;
        }
        int level = WeaponUpgrades.level(stack);
        // The map is built once per level and then shared by every stack of this item at that
        // level. extraModifiers must therefore depend only on the level.
        if (modifiers[level] == null) {
            var b = ImmutableMultimap.<Attribute, AttributeModifier>builder();
            // One is subtracted because the player's base attack damage of 1 is added back. At
            // level 0 the modifier is 27 and the total is 28.
            b.put(Attributes.f_22281_, new AttributeModifier(Item.f_41374_, "Weapon modifier",
                    damageAt(level) - 1.0F, AttributeModifier.Operation.ADDITION));
            // The speed value is added to the player's base of 4.0, so -3.0 yields 1.0 attacks per
            // second.
            b.put(Attributes.f_22283_, new AttributeModifier(Item.f_41375_, "Weapon modifier",
                    attackSpeed, AttributeModifier.Operation.ADDITION));
            // Subclass modifiers go into the same builder after the two core entries, so they are
            // cached with them.
            extraModifiers(b, level);
            modifiers[level] = b.build();
        }
        return modifiers[level];
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair) {
        // Whether an item can repair this weapon is decided by an ingredient test taken from the
        // sword's tier.
        return m_43314_().m_6282_().test(repair);
    }

    /** Darkana cost after the user's armor set adjustments. */
    public static int darkanaCost(LivingEntity user, int base) {
        // Kept on the weapon class so subclasses can call the armor-set cost adjustment directly.
        return ArmorSets.darkanaCost(user, base);
    }

    /** Whether the weapon deals melee damage. */
    protected boolean melee() { return true; }

    /** Main-hand modifiers for weapons that can't melee: cancels the base attack damage. */
    private static final Multimap<Attribute, AttributeModifier> NO_MELEE = ImmutableMultimap.of(
            Attributes.f_22281_, new AttributeModifier(Item.f_41374_, "Weapon modifier", -1.0, AttributeModifier.Operation.ADDITION));

    /** Hides the attribute modifier lines for weapons that can't melee. */
    @Override
    public int getDefaultTooltipHideFlags(ItemStack stack) {
        // Non-melee weapons hide the modifier lines, since NO_MELEE would otherwise list a -1
        // damage entry.
        return melee() ? 0 : ItemStack.TooltipPart.MODIFIERS.m_41809_();
    }

    /** Triggers the given action animation on the server. */
    protected void playAction(Player player, ItemStack stack, String animation) {
        // Runs only on a server level and does nothing on the client. The stack receives a
        // GeckoLib id the first time an animation is triggered for it.
        if (player.m_9236_() instanceof ServerLevel server) {
            triggerAnim(player, GeoItem.getOrAssignId(stack, server), CONTROLLER, animation);
        }
    }

    // ---- Tooltip ----------------------------------------------------------------------------------

    /**
     * With Shift held: upgrade level, ability summary, a details section, and an upgrade hint below
     * the maximum level; otherwise a hint to hold Shift.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The level is read once and used for both the level line and the upgrade hint.
        int lvl = WeaponUpgrades.level(stack);
        if (Tooltips.shift()) {
            tooltip.add(Tooltips.level(lvl, WeaponUpgrades.MAX_LEVEL));
            // A player is looked up only on a client-side level; otherwise abilityTooltip receives
            // null and must handle it.
            Player player = level != null && level.f_46443_ ? clientPlayer() : null;
            // abilityTooltip is called twice, first for the summary with details false and then
            // below the details header with details true.
            abilityTooltip(stack, player, tooltip, false);
            Tooltips.section("solnevo.tooltip.section.details", tooltip);
            abilityTooltip(stack, player, tooltip, true);
            // At the maximum level there is no further upgrade, so the hint is left out.
            if (lvl < WeaponUpgrades.MAX_LEVEL) {
                tooltip.add(Tooltips.note("solnevo.tooltip.upgrade_hint"));
            }
        } else {
            tooltip.add(Tooltips.shiftInfo());
        }
    }

    /** Whether the stack is at the maximum upgrade level. */
    protected static boolean maxed(ItemStack stack) {
        // Compares with >= so the check also holds for a level at or above the cap.
        return WeaponUpgrades.level(stack) >= WeaponUpgrades.MAX_LEVEL;
    }

    @Nullable
    private static Player clientPlayer() {
        // Checks the dist first, so ClientAccess is reached only on a client.
        return FMLEnvironment.dist.isClient() ? ClientAccess.player() : null;
    }

    // ---- GeckoLib ---------------------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Each change to the controller's animation blends over 3 ticks. When nothing is
        // triggered, the idle loop runs.
        var controller = new AnimationController<>(this, CONTROLLER, 3,
                state -> state.setAndContinue(IDLE));
        for (String anim : actionAnimations()) {
            // Each name is registered as a one-shot triggerable clip. It must match the name later
            // passed to playAction.
            controller.triggerableAnim(anim, RawAnimation.begin().thenPlay(anim));
        }
        controllers.add(controller);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Supplies this weapon's client renderer through the Forge item extension hook.
        consumer.accept(ItemRenderers.weapon(this));
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // The re-equip animation is skipped when only stack data changes, such as durability or
        // upgrade level. It plays only when the slot changes or the item itself differs.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }
}
