/*
 * Implements both relic armour sets in one item class, picking costs, attributes, tooltips and
 * textures by the set passed at construction. The attribute map starts from the material's base
 * modifiers, which are copied and extended per set, and a boss-worn tag strips health and speed
 * from that result. Dark Terrasteel absorbs durability damage by spending darkana. Every piece
 * slowly repairs itself for darkana or mana, and a full set's helmet alone emits periodic energy
 * pulses. Tooltips report how many pieces of the set are worn, and a GeckoLib controller switches
 * between idle and fly loops.
 */
package com.solnevo.item.armor;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.solnevo.client.ClientAccess;
import com.solnevo.client.renderer.ItemRenderers;
import com.solnevo.integration.BotaniaCompat;
import com.solnevo.item.TieredItem;
import com.solnevo.item.Tooltips;
import com.solnevo.item.VeilTier;
import com.solnevo.item.component.DarkanaAccess;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.registry.ModAttributes;
import com.solnevo.registry.ModItems;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

import vazkii.botania.api.mana.ManaDiscountArmor;
import vazkii.botania.api.mana.ManaItemHandler;

/**
 * Shared implementation of the Dark Terrasteel and Obscurancia armour sets. Behavioural
 * differences (mana/darkana costs, attribute bonuses, tooltips) branch on {@link #set}.
 */
public class VeilArmorItem extends ArmorItem implements GeoItem, ArmorSets.VeilArmor,
        ManaDiscountArmor, TieredItem {

    /**
     * Mana is only ever charged doubled, so a repair costs 140 mana per durability point.
     */
    private static final int MANA_PER_DAMAGE = 70;
    /**
     * Darkana per point of absorbed damage, and doubled to 28 per repaired point. Both amounts go
     * through ArmorSets.darkanaCost before being spent.
     */
    private static final int DARKANA_PER_DAMAGE = 14;
    private static final int DARKANA_PER_PULSE = 5;
    private static final int OBSCURANCIA_MANA_PER_PULSE = 14;
    private static final int OBSCURANCIA_DARKANA_PER_PULSE = 7;

    /**
     * Dark Terrasteel adds these additively per piece, so a full set sums to 0.05 × 3 + 0.10 =
     * 0.25.
     */
    private static final double PIXIE_CHANCE = 0.05D;
    private static final double PIXIE_CHANCE_CHEST = 0.10D;

    public static final String DARK_TERRASTEEL_ARMOR_TEX =
            "solnevo:textures/model/armor_dark_terrasteel.png";

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation FLY = RawAnimation.begin().thenLoop("fly");

    /**
     * Fixed at construction; every behavioural branch in the class reads it.
     */
    private final ArmorSets.Set set;
    /**
     * One GeckoLib cache per item instance, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Boolean stack tag; when true, getAttributeModifiers drops the health and speed modifiers
     * from the piece.
     */
    public static final String TAG_BOSS_WORN = "solnevo_boss_worn";

    /**
     * Colour values passed to text styles: SET_ACCENT for the set heading, SET_WORN for pieces the
     * player is wearing.
     */
    private static final int SET_ACCENT = 11893759;
    private static final int SET_WORN = 14723327;

    public VeilArmorItem(VeilArmorMaterials material, ArmorSets.Set set, ArmorItem.Type type, Properties props) {
        // Rarity follows the tier that veilTier() reports, so Obscurancia items show tier V rarity
        // and Dark Terrasteel items show tier IV.
        super(material, type, props
                .m_41497_(set == ArmorSets.Set.OBSCURANCIA ? VeilTier.V.rarity : VeilTier.IV.rarity)
                .m_41486_());
        this.set = set;
    }

    @Override
    public ArmorSets.Set armorSet() {
        return set;
    }

    @Override
    public VeilTier veilTier() {
        return set == ArmorSets.Set.OBSCURANCIA ? VeilTier.V : VeilTier.IV;
    }

    // ---------------------------------------------------------------- mana discount

    /**
     * Dark Terrasteel never discounts; a full Obscurancia set gives a 5% mana discount.
     */
    @Override
    public float getDiscount(ItemStack stack, int slot, Player player, @Nullable ItemStack tool) {
        // A null player gets no discount rather than an error.
        if (player == null || set == ArmorSets.Set.DARK_TERRASTEEL) return 0f;
        return ArmorSets.fullSet(player, set) ? 0.05f : 0f;
    }

    // ----------------------------------------------------------- attribute modifiers

    private static double armorBonus(ArmorItem.Type type) {
        // Extra armour added on top of the material defence for Dark Terrasteel only; the
        // chestplate gets the largest share.
        return switch (type) {
            case HELMET, LEGGINGS -> 0.5D;
            case CHESTPLATE -> 1.0D;
            case BOOTS -> 0.25D;
        };
    }

    private static double darkTerrasteelArmor(ArmorItem.Type type) {
        // Example: the chestplate has material defence 8 plus 1.0, giving 9.0.
        return VeilArmorMaterials.DARK_TERRASTEEL.m_7366_(type) + armorBonus(type);
    }

    public static double knockback(ArmorItem.Type type) {
        // Rounded to the nearest 1/200.
        return Math.round(darkTerrasteelArmor(type) / 20.0D * 200.0D) / 200.0D;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> base = super.m_7167_(slot);
        // For any slot other than the one tied to this piece's type, the base map is returned
        // untouched, so bonuses apply only while the piece is worn.
        if (slot != m_266204_().m_266308_()) return base;
        // Works on a copy, so the map from super is never mutated.
        Multimap<Attribute, AttributeModifier> out = HashMultimap.create(base);
        // The most significant bits come from the item's registry key hash plus the slot name
        // hash, so the same item and slot always give the same UUID. The other modifiers XOR this
        // with different constants and use distinct low bits, which keeps their UUIDs apart from
        // one another.
        UUID id = new UUID(BuiltInRegistries.f_257033_.m_7981_(this).hashCode() + slot.toString().hashCode(), 0L);
        if (set == ArmorSets.Set.OBSCURANCIA) {
            // Obscurancia keeps the material's own armour and adds three modifiers on top. The
            // first reuses the knockback() value, which is computed from the Dark Terrasteel
            // defence table.
            out.put(Attributes.f_22278_, new AttributeModifier(id, "Obscurancia modifier " + String.valueOf(f_265916_),
                    knockback(f_265916_), AttributeModifier.Operation.ADDITION));
            out.put(Attributes.f_22276_, new AttributeModifier(new UUID(id.getMostSignificantBits() ^ 0xb5cL, 5L),
                    "Obscurancia health " + String.valueOf(f_265916_), 2D, AttributeModifier.Operation.ADDITION));
            // MULTIPLY_BASE scales the attribute's base value by 10%, rather than adding a flat
            // amount.
            out.put(Attributes.f_22279_, new AttributeModifier(new UUID(id.getMostSignificantBits() ^ 0x5beedL, 9L),
                    "Obscurancia speed " + String.valueOf(f_265916_), 0.1D, AttributeModifier.Operation.MULTIPLY_BASE));
            return out;
        }
        // Replace the material's armour value with the boosted one.
        out.removeAll(Attributes.f_22284_);
        // Without the removeAll above, the material value and the boosted value would both apply.
        out.put(Attributes.f_22284_, new AttributeModifier(new UUID(id.getMostSignificantBits() ^ 0xa4b1L, 3L),
                "Dark Terrasteel armor " + String.valueOf(f_265916_), darkTerrasteelArmor(f_265916_), AttributeModifier.Operation.ADDITION));
        out.put(Attributes.f_22278_, new AttributeModifier(id, "Dark Terrasteel modifier " + String.valueOf(f_265916_),
                knockback(f_265916_), AttributeModifier.Operation.ADDITION));
        double pixie = f_265916_ == ArmorItem.Type.CHESTPLATE ? PIXIE_CHANCE_CHEST : PIXIE_CHANCE;
        out.put(ModAttributes.DARK_PIXIE_SPAWN_CHANCE.get(), new AttributeModifier(
                new UUID(id.getMostSignificantBits() ^ 0x5a17L, 7L),
                "Dark Terrasteel pixie modifier " + String.valueOf(f_265916_), pixie, AttributeModifier.Operation.ADDITION));
        return out;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // The per-slot modifiers from m_7167_ arrive here through super, which are then filtered
        // per stack.
        Multimap<Attribute, AttributeModifier> all = super.getAttributeModifiers(slot, stack);
        // Pieces worn by the boss lose their speed and health modifiers.
        if (stack.m_41782_() && stack.m_41783_().m_128471_(TAG_BOSS_WORN)) {
            // A copy again, so the shared result from super is left intact.
            Multimap<Attribute, AttributeModifier> out = HashMultimap.create(all);
            out.removeAll(Attributes.f_22279_);
            out.removeAll(Attributes.f_22276_);
            return out;
        }
        return all;
    }

    // ----------------------------------------------------------------- item behaviour

    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        // Only Dark Terrasteel on a player passing the f_46443_ check takes this path; everything
        // else uses normal durability loss.
        if (set == ArmorSets.Set.DARK_TERRASTEEL && entity instanceof Player player && !player.m_9236_().f_46443_) {
            // The cost is computed once, so every absorbed point in this call costs the same
            // amount.
            int cost = ArmorSets.darkanaCost(player, DARKANA_PER_DAMAGE);
            while (amount > 0 && DarkanaVialItem.consume(player, cost)) amount--;
            // Returns the points that could not be paid for. Example: 3 incoming points with
            // darkana for only 2 returns 1.
            return amount;
        }
        return super.damageItem(stack, amount, entity, onBroken);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Energy is spent and emitted only when the f_46443_ check is false and the holder is a
        // player.
        if (level.f_46443_ || !(entity instanceof Player player)) return;
        // Repairs one point of durability a second, paid in darkana or mana.
        if (stack.m_41773_() > 0 && level.m_46467_() % 20 == 0
                && (set == ArmorSets.Set.DARK_TERRASTEEL
                    ? DarkanaVialItem.consume(player, ArmorSets.darkanaCost(player, DARKANA_PER_DAMAGE * 2))
                    : BotaniaCompat.requestMana(stack, player, MANA_PER_DAMAGE * 2, true))) {
            stack.m_41721_(stack.m_41773_() - 1);
        }
        // Tying the pulse to the helmet, and to that exact stack being in f_35975_, makes a full
        // set trigger the pulse once rather than once per piece.
        if (set == ArmorSets.Set.DARK_TERRASTEEL && f_265916_ == ArmorItem.Type.HELMET
                && player.m_150109_().f_35975_.contains(stack) && ArmorSets.fullSet(player, set)) {
            FoodData food = player.m_36324_();
            // Calls m_5634_(1.0F) every 80 ticks of f_19797_, but only when the food value is 1 to
            // 17 and the m_36325_ check passes.
            if (food.m_38702_() > 0 && food.m_38702_() < 18 && player.m_36325_() && player.f_19797_ % 80 == 0) {
                player.m_5634_(1.0F);
            }
            if (player.f_19797_ % 10 == 0) {
                // Dark Terrasteel emits 5 darkana every 10 ticks.
                DarkanaAccess.dispatchExact(player, DARKANA_PER_PULSE);
            }
        }
        // Obscurancia pulses every 20 ticks, giving 14 mana and 7 darkana.
        if (set == ArmorSets.Set.OBSCURANCIA && f_265916_ == ArmorItem.Type.HELMET
                && player.m_150109_().f_35975_.contains(stack) && ArmorSets.fullSet(player, set)
                && player.f_19797_ % 20 == 0) {
            ManaItemHandler.instance().dispatchManaExact(stack, player, OBSCURANCIA_MANA_PER_PULSE, true);
            DarkanaAccess.dispatchExact(player, OBSCURANCIA_DARKANA_PER_PULSE);
        }
    }

    @Override
    @Nullable
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // The slot and layer type are ignored, so each set uses one texture for all pieces and
        // layers.
        return set == ArmorSets.Set.DARK_TERRASTEEL ? DARK_TERRASTEEL_ARMOR_TEX
                : "solnevo:textures/item/armor/obscurancia.png";
    }

    @Override
    public int getDefaultTooltipHideFlags(ItemStack stack) {
        // A mask of 0 sets no hide bits.
        return 0;
    }

    @Override
    public boolean veilTooltip() {
        return set == ArmorSets.Set.OBSCURANCIA;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        if (Tooltips.shift()) {
            // The player is resolved only when the level passes the f_46443_ check on a client
            // distribution. Otherwise it stays null, and the tooltip then counts 0 pieces.
            Player player = level != null && level.f_46443_ && FMLEnvironment.dist.isClient()
                    ? ClientAccess.player() : null;
            addSetInformation(stack, player, tooltip);
        } else {
            tooltip.add(Tooltips.shiftInfo());
        }
    }

    private void addSetInformation(ItemStack stack, @Nullable Player player, List<Component> tooltip) {
        // Example: wearing three Obscurancia pieces shows "(3/4)" and leaves every bonus line
        // dimmed.
        int pieces = player == null ? 0 : ArmorSets.pieces(player, set);
        String id = set == ArmorSets.Set.OBSCURANCIA ? "obscurancia" : "dark_terrasteel";
        tooltip.add(Component.m_237115_("solnevo.armorset").m_130938_(s -> s.m_178520_(SET_ACCENT))
                .m_7220_(Component.m_237113_(" ").m_130940_(ChatFormatting.RESET))
                .m_7220_(Component.m_237115_("solnevo.armorset." + id + ".name")
                        .m_130946_(" (" + pieces + "/4)").m_130940_(ChatFormatting.GRAY)));
        if (set == ArmorSets.Set.OBSCURANCIA) {
            // Obscurancia has two description keys (desc0 and desc1); Dark Terrasteel below has
            // three plus the addWillLines hook.
            for (int i = 0; i < 2; i++) {
                // Bonus lines are shown in grey only with all four pieces worn; otherwise they are
                // dark grey.
                boolean active = pieces >= 4;
                tooltip.add(bonus("", "solnevo.armorset.obscurancia.desc" + i, active));
            }
        } else {
            for (int i = 0; i < 3; i++) {
                boolean active = pieces >= 4;
                tooltip.add(bonus("", "solnevo.armorset.dark_terrasteel.desc" + i, active));
            }
            addWillLines(stack, tooltip, pieces >= 4);
        }
        // Lists all four pieces of this set, whether worn or not. A slot is highlighted only if
        // the player's item there is a VeilArmor of the same set.
        for (EquipmentSlot piece : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack view = new ItemStack(piece(piece));
            boolean wearing = player != null
                    && player.m_6844_(piece).m_41720_() instanceof ArmorSets.VeilArmor armor
                    && armor.armorSet() == set;
            tooltip.add(Component.m_237113_(" - ").m_7220_(view.m_41786_())
                    .m_130938_(s -> wearing ? s.m_178520_(SET_WORN) : s.m_131140_(ChatFormatting.GRAY)));
        }
    }

    /** Hook for extra lines in the Dark Terrasteel set tooltip; no-op here. */
    protected void addWillLines(ItemStack stack, List<Component> tooltip, boolean active) {
    }

    /**
     * The prefix and the energies text share one colour, so the whole line dims together.
     */
    protected static Component bonus(String prefix, String key, boolean active) {
        ChatFormatting c = active ? ChatFormatting.GRAY : ChatFormatting.DARK_GRAY;
        return Component.m_237113_(prefix).m_130940_(c).m_7220_(Tooltips.energies(key, c));
    }

    private Item piece(EquipmentSlot slot) {
        boolean dark = set == ArmorSets.Set.DARK_TERRASTEEL;
        // The default branch maps every slot except head, chest and legs to boots; this class only
        // passes the four armour slots.
        return switch (slot) {
            case HEAD -> (dark ? ModItems.DARK_TERRASTEEL_HELMET : ModItems.OBSCURANCIA_HELMET).get();
            case CHEST -> (dark ? ModItems.DARK_TERRASTEEL_CHESTPLATE : ModItems.OBSCURANCIA_CHESTPLATE).get();
            case LEGS -> (dark ? ModItems.DARK_TERRASTEEL_LEGGINGS : ModItems.OBSCURANCIA_LEGGINGS).get();
            default -> (dark ? ModItems.DARK_TERRASTEEL_BOOTS : ModItems.OBSCURANCIA_BOOTS).get();
        };
    }

    // --------------------------------------------------------------------- animation

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition of 6 ticks when switching loops.
        controllers.add(new AnimationController<>(this, "main", 6, state -> {
            Entity ent = state.getData(DataTickets.ENTITY);
            // Flying needs the player's m_150110_().f_35935_ flag and a full Obscurancia set;
            // anything else, including a non-player or missing entity, plays IDLE.
            boolean flying = ent instanceof Player p && p.m_150110_().f_35935_
                    && ArmorSets.fullSet(p, ArmorSets.Set.OBSCURANCIA);
            return state.setAndContinue(flying ? FLY : IDLE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The client renderer comes from ItemRenderers.armor for this item.
        consumer.accept(ItemRenderers.armor(this));
    }

}
