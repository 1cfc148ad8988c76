package com.solnevo.item.tool;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.solnevo.item.TieredItem;
import com.solnevo.item.VeilTier;
import com.solnevo.item.armor.ArmorSets;
import com.solnevo.item.armor.DarkPixieHandler;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.registry.ModAttributes;
import com.solnevo.registry.ModEffects;
import com.solnevo.registry.ModSounds;

import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

import vazkii.botania.api.internal.ManaBurst;
import vazkii.botania.common.entity.ManaBurstEntity;
import vazkii.botania.common.item.equipment.tool.terrasteel.TerraBladeItem;

/**
 * The Dark Terrablade: a Terra Blade whose recoloured beam inflicts Corruption, paid for with
 * darkana instead of durability, and with an added Dark Pixie spawn chance.
 */
public class DarkTerrabladeItem extends TerraBladeItem implements TieredItem {

    /**
     * Packed 0xRRGGBB colour given to every beam this blade fires through trySwingBeam.
     */
    public static final int BEAM_COLOR = 0x9A3BFF;

    /** Stable UUID for the Dark Pixie spawn-chance modifier. */
    private static final UUID PIXIE_CHANCE_UUID = UUID.fromString("a7c3e91b-4d2f-4a8e-9b1c-6e5d4f3a2b10");
    /**
     * Total main-hand damage the blade aims for. The modifier adds 9.5 - 1.0 = 8.5 on top of the
     * player's base 1.0.
     */
    private static final float ATTACK_DAMAGE = 9.5f;

    public DarkTerrabladeItem(Item.Properties props) {
        // The rarity comes from tier II, the same value the rarity override below returns.
        super(props.m_41497_(VeilTier.II.rarity));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // Only the main hand gets the rebuilt set. Every other slot keeps exactly what the parent
        // provides.
        Multimap<Attribute, AttributeModifier> base = super.getAttributeModifiers(slot, stack);
        if (slot != EquipmentSlot.MAINHAND) {
            return base;
        }
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        // Replaces the inherited attack-damage modifier; the player's base 1.0 brings the total to ATTACK_DAMAGE.
        b.put(Attributes.f_22281_, new AttributeModifier(f_41374_,
                "Weapon modifier", ATTACK_DAMAGE - 1.0, AttributeModifier.Operation.ADDITION));
        // Carry over everything else (e.g. the Terra Blade's attack-speed modifier).
        for (Map.Entry<Attribute, AttributeModifier> e : base.entries()) {
            // Skipping the parent's entry for this attribute leaves one damage modifier. A
            // multimap would otherwise keep both, and they would stack.
            if (e.getKey() != Attributes.f_22281_) {
                b.put(e.getKey(), e.getValue());
            }
        }
        // Raise the blade's Dark Pixie spawn chance by 7%.
        b.put(ModAttributes.DARK_PIXIE_SPAWN_CHANCE.get(),
                new AttributeModifier(PIXIE_CHANCE_UUID, "Dark Terra Blade pixie chance", 0.07,
                        AttributeModifier.Operation.ADDITION));
        // The caller receives an immutable multimap.
        return b.build();
    }

    /**
     * Runs on the server only, for any inventory slot. The slot and selected flags are ignored, so
     * repair also happens while the blade is not held.
     */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.f_46443_) {
            return;
        }
        // Repair one point of durability per tick by drawing darkana from the player's vials.
        if (entity instanceof Player player && stack.m_41773_() > 0) {
            // One point of repair costs twice the per-damage price, adjusted per player by
            // darkanaCost. If consume fails, nothing is repaired that tick.
            int want = ArmorSets.darkanaCost(player, getManaPerDamage() * 2);
            if (DarkanaVialItem.consume(player, want)) {
                stack.m_41721_(stack.m_41773_() - 1);
            }
        }
    }

    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
        // Each point of damage is paid with darkana instead while enough is available (or in
        // creative); Unbreaking can skip the payment. Whatever is not paid for stays as damage.
        if (entity instanceof Player player && amount != 0) {
            // The cost is computed once per call and charged for each point that is paid.
            int needed = ArmorSets.darkanaCost(player, getManaPerDamage());
            int unb = EnchantmentHelper.m_44843_(Enchantments.f_44986_, stack);
            // The loop stops at the first point that cannot be covered. Without enough available
            // darkana (and outside creative), even the Unbreaking roll cannot skip a point. A
            // nonzero roll removes a point for free. A zero roll must be paid by consume, and a
            // failed consume ends the loop.
            while (amount > 0 && (DarkanaVialItem.available(player) >= needed || player.m_150110_().f_35937_)
                    && (entity.m_9236_().m_213780_().m_188503_(unb + 1) != 0
                    || DarkanaVialItem.consume(player, needed))) {
                amount--;
            }
            // Only the unpaid remainder is returned as damage. A zero or negative amount, or a
            // non-player holder, passes through unchanged.
            return amount;
        }
        return amount;
    }

    /** A successful melee hit by a player may spawn a Dark Pixie. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // A Dark Pixie can only spawn when the parent reports a hit, the attacker is a player, and
        // the level is a ServerLevel.
        boolean hit = super.m_7579_(stack, target, attacker);
        if (hit && attacker instanceof Player user && user.m_9236_() instanceof ServerLevel serverLevel) {
            DarkPixieHandler.trySpawnFromBlade(serverLevel, user, target);
        }
        return hit;
    }

    /**
     * Fires a {@link BEAM_COLOR}-tinted {@link ManaBurstEntity} when the player holds the blade
     * with a full attack charge, costing one point of durability.
     */
    public static void trySwingBeam(Player player, boolean fromEmptySwing) {
        // If any of these checks fails, the call ends with no beam, no durability cost and no
        // sound.
        ItemStack stack = player.m_21205_();
        if (player.m_5833_() || !(stack.m_41720_() instanceof DarkTerrabladeItem)
                || player.m_36403_(0.0f) < 1.0f) {
            return;
        }
        // The colour is set before the burst is added to the level, so it spawns already tinted.
        ManaBurstEntity entity = getBurst(player, stack);
        entity.setColor(BEAM_COLOR);
        player.m_9236_().m_7967_(entity);
        // ToolEvents passes false, so m_36334_ runs only for callers that report an empty swing.
        if (fromEmptySwing) {
            player.m_36334_();
        }
        stack.m_41622_(1, player, p -> p.m_21190_(InteractionHand.MAIN_HAND));
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ModSounds.DARK_TERRABLADE.get(), SoundSource.PLAYERS, 1.0f, 0.8f);
    }

    /**
     * Each tick a beam flies, every living thing it passes through (other than the thrower)
     * gets {@link ModEffects#CORRUPTION Corruption} for 3 seconds; the first contact may also
     * spawn a Dark Pixie.
     */
    @Override
    public void updateBurst(ManaBurst burst, ItemStack stack) {
        Projectile entity = burst.entity();
        if (!entity.m_9236_().f_46443_) {
            // The box spans the burst's two stored positions and is grown by 1.0, so entities
            // beside the path are also caught.
            AABB area = new AABB(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    entity.f_19790_, entity.f_19791_, entity.f_19792_).m_82400_(1.0);
            Entity thrower = entity.m_19749_();
            for (LivingEntity living : entity.m_9236_().m_45976_(LivingEntity.class, area)) {
                // The thrower is never affected. Entities whose f_20916_ is nonzero are skipped
                // this tick.
                if (living != thrower && living.f_20916_ == 0) {
                    // This must be read before the effect is applied. Afterwards the entity always
                    // has Corruption, and no pixie could spawn.
                    boolean firstContact = !living.m_21023_(ModEffects.CORRUPTION.get());
                    // 60 ticks is 3 seconds at 20 ticks per second. Amplifier 0 is level I. Each
                    // tick inside the box refreshes the effect.
                    living.m_7292_(new MobEffectInstance(ModEffects.CORRUPTION.get(), 60, 0));
                    if (firstContact && thrower instanceof Player user
                            && entity.m_9236_() instanceof ServerLevel serverLevel) {
                        DarkPixieHandler.trySpawnFromBlade(serverLevel, user, living);
                    }
                }
            }
        }
        // The parent's burst update always runs, on both sides, after the Corruption pass.
        super.updateBurst(burst, stack);
    }

    @Override public VeilTier veilTier() { return VeilTier.II; }
    @Override public boolean veilTooltip() { return false; }
    /** Rarity is always that of the item's tier. */
    @NotNull public Rarity m_41460_(@NotNull ItemStack stack) {
        // Always tier II's rarity, whatever the stack holds.
        return VeilTier.II.rarity;
    }
}
