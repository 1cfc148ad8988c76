// Stand-in for Minecraft's Item: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.jetbrains.annotations.Nullable;

/**
 * An item type. Stacks ({@link ItemStack}) hold a count and a tag; the item supplies the
 * behaviour hooks the host calls (use, useOn, releaseUsing, inventoryTick, hurtEnemy...).
 */
public class Item implements ItemLike {
  /** Modifier id of a held item's attack damage bonus. */
  public static final UUID f_41374_ = UUID.fromString("cb3f55d3-645c-4f38-a497-9c13a33db5cf");
  /** Modifier id of a held item's attack speed. */
  public static final UUID f_41375_ = UUID.fromString("fa233e1c-4180-4865-b01b-bcce9785aca3");

  private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

  private final int maxStackSize;
  private final int maxDamage;
  private final Rarity rarity;
  private final boolean fireResistant;
  private String descriptionId;

  public Item(Properties props) {
    this.maxStackSize = props.maxStackSize;
    this.maxDamage = props.maxDamage;
    this.rarity = props.rarity;
    this.fireResistant = props.fireResistant;
  }

  @Override
  public Item m_5456_() {
    return this;
  }

  /** The item form of a block (air when it has none). */
  public static Item m_41439_(Block block) {
    Item item = BY_BLOCK.get(block);
    return item == null ? Items.f_41852_ : item;
  }

  static void registerBlockItem(Block block, Item item) {
    BY_BLOCK.put(block, item);
  }

  public ItemStack m_7968_() {
    return new ItemStack(this);
  }

  // ---- properties ----

  public int m_41459_() {
    return maxStackSize;
  }

  public int m_41462_() {
    return maxDamage;
  }

  /** Whether stacks of this item wear out. */
  public boolean m_41465_() {
    return maxDamage > 0;
  }

  // ---- names ----

  public String m_5524_() {
    if (descriptionId == null) {
      ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
      if (id == null) {
        return "item.unregistered";
      }
      descriptionId = "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
    return descriptionId;
  }

  public String m_5671_(ItemStack stack) {
    return m_5524_();
  }

  public Component m_41466_() {
    return Component.m_237115_(m_5524_());
  }

  public Component getDescription() {
    return m_41466_();
  }

  public Component m_7626_(ItemStack stack) {
    return Component.m_237115_(m_5671_(stack));
  }

  // ---- use hooks (called through ItemStack by entity and level code) ----

  public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
    // There is no food case here; Minecraft's use starts eating when the item's properties give
    // food, which these Properties cannot hold.
    return InteractionResultHolder.m_19098_(player.m_21120_(hand));
  }

  public InteractionResult m_6225_(UseOnContext ctx) {
    return InteractionResult.PASS;
  }

  /** Called every tick while the item is being used; remaining counts down from the use duration. */
  public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remaining) {
  }

  /** Called when the user lets go before the use duration ran out. */
  public void m_5551_(ItemStack stack, Level level, LivingEntity user, int remaining) {
  }

  /** Called when the use duration ran out; returns what the user holds afterwards. */
  public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
    return stack;
  }

  public int m_8105_(ItemStack stack) {
    // Always 0 here; Minecraft gives food items 32 ticks, or 16 when they are fast to eat.
    return 0;
  }

  public UseAnim m_6164_(ItemStack stack) {
    return UseAnim.NONE;
  }

  public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
  }

  /** Called after the stack's holder broke a block; true when it counts as a use. */
  public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
    return false;
  }

  /** Called after a melee hit with the stack; true when the hit counts as a use. */
  public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    return false;
  }

  public float m_8102_(ItemStack stack, BlockState state) {
    return 1.0F;
  }

  public boolean m_6832_(ItemStack stack, ItemStack repair) {
    return false;
  }

  // ---- tooltip and looks ----

  public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
  }

  public Optional<TooltipComponent> m_142422_(ItemStack stack) {
    return Optional.empty();
  }

  public boolean m_142522_(ItemStack stack) {
    return stack.m_41768_();
  }

  public int m_142158_(ItemStack stack) {
    int max = stack.m_41776_();
    return max <= 0 ? 13 : Math.round(13.0F - stack.m_41773_() * 13.0F / max);
  }

  /** Green at full durability, through yellow, to red when nearly broken. */
  public int m_142159_(ItemStack stack) {
    int max = stack.m_41776_();
    float left = max <= 0 ? 1.0F : Math.max(0.0F, (max - (float) stack.m_41773_()) / max);
    return java.awt.Color.HSBtoRGB(left / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
  }

  public boolean m_5812_(ItemStack stack) {
    return stack.m_41793_();
  }

  /** Enchanted stacks show one rarity step higher. */
  public Rarity m_41460_(ItemStack stack) {
    if (!stack.m_41793_()) {
      return rarity;
    }
    if (rarity == Rarity.COMMON || rarity == Rarity.UNCOMMON) {
      return Rarity.RARE;
    }
    return rarity == Rarity.RARE ? Rarity.EPIC : rarity;
  }

  public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
    return ImmutableMultimap.of();
  }

  // ---- Forge item extensions ----

  /** Lets the item change (or pay for) durability loss; returns the damage to apply. */
  public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, T entity, Consumer<T> onBroken) {
    return amount;
  }

  public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
    return m_7167_(slot);
  }

  public int getMaxDamage(ItemStack stack) {
    return m_41462_();
  }

  public int getEnchantmentLevel(ItemStack stack, Enchantment enchantment) {
    return EnchantmentHelper.m_182438_(enchantment, stack);
  }

  public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
    return enchantment.f_44672_.m_7454_(this);
  }

  /** Runs before the block's own use when the stack is used on a block. */
  public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext ctx) {
    return InteractionResult.PASS;
  }

  public boolean hasCraftingRemainingItem(ItemStack stack) {
    // Always false, as these Properties carry no crafting remainder; in Minecraft it is true when
    // craftRemainder was set.
    return false;
  }

  public ItemStack getCraftingRemainingItem(ItemStack stack) {
    return ItemStack.f_41583_;
  }

  public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
    return slotChanged || !ItemStack.m_41728_(oldStack, newStack);
  }

  public int getDefaultTooltipHideFlags(ItemStack stack) {
    return 0;
  }

  @Nullable
  public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
    return null;
  }

  @Nullable
  public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
    return null;
  }

  /** Client rendering hooks; nothing is drawn in the stand-in. */
  public void initializeClient(Consumer<IClientItemExtensions> consumer) {
  }

  @Override
  public String toString() {
    ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
    return id == null ? getClass().getSimpleName() : id.m_135815_();
  }

  /** Item settings passed to the constructor. */
  public static class Properties {
    int maxStackSize = 64;
    int maxDamage;
    Rarity rarity = Rarity.COMMON;
    boolean fireResistant;

    public Properties m_41487_(int size) {
      // Minecraft throws when durability is already set; this stub accepts the size.
      this.maxStackSize = size;
      return this;
    }

    /** Durability; a damageable item stacks to one. */
    public Properties m_41499_(int durability) {
      this.maxDamage = durability;
      this.maxStackSize = 1;
      return this;
    }

    /** Durability unless one was already set. */
    public Properties m_41503_(int durability) {
      return maxDamage == 0 ? m_41499_(durability) : this;
    }

    public Properties m_41497_(Rarity rarity) {
      this.rarity = rarity;
      return this;
    }

    public Properties m_41486_() {
      this.fireResistant = true;
      return this;
    }
  }
}
