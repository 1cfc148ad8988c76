/*
 * Lets the axe run on darkana rather than durability, with a faster break speed and a fixed
 * main-hand attack damage. On the server, each inventory tick repairs one point of damage if the
 * player's vials can pay. Incoming damage is paid for from the same vials one point at a time. The
 * attack modifiers are rebuilt from the inherited map, so the Terra Truncator's other modifiers
 * survive.
 */
package com.solnevo.item.tool;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.solnevo.item.TieredItem;
import com.solnevo.item.VeilTier;
import com.solnevo.item.armor.ArmorSets;
import com.solnevo.item.component.DarkanaVialItem;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

import vazkii.botania.common.item.equipment.tool.terrasteel.TerraTruncatorItem;

/**
 * The Dark Terrasteel Axe: a Terra Truncator paid for with darkana instead of durability,
 * with faster chopping and higher attack damage.
 */
public class DarkTerrasteelAxeItem extends TerraTruncatorItem implements TieredItem {

    /**
     * Total main-hand damage, counting the player's base 1.0; the modifier added is 11.0.
     */
    private static final float ATTACK_DAMAGE = 12.0f;

    /** 25% faster breaking. */
    @Override
    public float m_8102_(@NotNull ItemStack stack, @NotNull BlockState state) {
        // Scales whatever the Truncator returns, so a base speed of 8.0 becomes 10.0; if the base
        // is 1.0, it becomes 1.25.
        return super.m_8102_(stack, state) * 1.25f;
    }

    public DarkTerrasteelAxeItem(Item.Properties props) {
        super(props.m_41497_(VeilTier.II.rarity));
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.f_46443_) {
            return;
        }
        // Repair one point of durability per tick by drawing darkana from the player's vials.
        if (entity instanceof Player player && stack.m_41773_() > 0) {
            // Repairing a point costs twice what paying for a point of damage costs, before
            // ArmorSets adjusts it for the player.
            int want = ArmorSets.darkanaCost(player, getManaPerDamage() * 2);
            if (DarkanaVialItem.consume(player, want)) {
                // Runs only when the vials paid, and the damage is above zero, so it never drops
                // below zero.
                stack.m_41721_(stack.m_41773_() - 1);
            }
        }
    }

    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        // Each point of damage is paid with darkana instead while enough is available (or in
        // creative); Unbreaking can skip the payment. Whatever is not paid for stays as damage.
        if (entity instanceof Player player && amount != 0) {
            int needed = ArmorSets.darkanaCost(player, getManaPerDamage());
            int unb = EnchantmentHelper.m_44843_(Enchantments.f_44986_, stack);
            // Unbreaking level unb skips payment when nextInt(unb + 1) is non-zero, so at level 3
            // about three of four points are free. The roll short-circuits the consume call. If
            // consume fails, the loop stops early: with 3 damage and enough darkana for one point,
            // 2 is returned.
            while (amount > 0 && (DarkanaVialItem.available(player) >= needed || player.m_150110_().f_35937_)
                    && (entity.m_9236_().m_213780_().m_188503_(unb + 1) != 0
                    || DarkanaVialItem.consume(player, needed))) {
                amount--;
            }
            // The count returned is the damage that is actually applied to the stack.
            return amount;
        }
        return amount;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> base = super.getAttributeModifiers(slot, stack);
        if (slot != EquipmentSlot.MAINHAND) {
            return base;
        }
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        // Reuses the inherited base attack-damage UUID, so this modifier replaces the Truncator's
        // own rather than adding to it.
        b.put(Attributes.f_22281_, new AttributeModifier(f_41374_,
                "Weapon modifier", ATTACK_DAMAGE - 1.0, AttributeModifier.Operation.ADDITION));
        for (Map.Entry<Attribute, AttributeModifier> e : base.entries()) {
            if (e.getKey() != Attributes.f_22281_) {
                b.put(e.getKey(), e.getValue());
            }
        }
        return b.build();
    }

    @Override public VeilTier veilTier() { return VeilTier.II; }
    @Override public boolean veilTooltip() { return false; }
    /** Rarity is always that of the item's tier. */
    @NotNull public Rarity m_41460_(@NotNull ItemStack stack) {
        return VeilTier.II.rarity;
    }
}
