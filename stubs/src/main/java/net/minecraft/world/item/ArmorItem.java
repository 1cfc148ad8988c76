// Stand-in for Minecraft's ArmorItem: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A worn armour piece: armour, toughness and knockback resistance in its own slot. */
public class ArmorItem extends Item {
  protected final Type f_265916_;
  private final ArmorMaterial material;
  private final int defense;
  private final float toughness;
  private final float knockbackResistance;
  private Multimap<Attribute, AttributeModifier> modifiers;

  public ArmorItem(ArmorMaterial material, Type type, Properties props) {
    super(props.m_41503_(material.m_266425_(type)));
    this.material = material;
    this.f_265916_ = type;
    this.defense = material.m_7366_(type);
    this.toughness = material.m_6651_();
    this.knockbackResistance = material.m_6649_();
  }

  public Type m_266204_() {
    return f_265916_;
  }

  public EquipmentSlot m_40402_() {
    return f_265916_.m_266308_();
  }

  @Override
  public boolean m_6832_(ItemStack stack, ItemStack repair) {
    return material.m_6230_().test(repair) || super.m_6832_(stack, repair);
  }

  /** Using the piece puts it on when that armour slot is free. */
  @Override
  public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
    ItemStack held = player.m_21120_(hand);
    EquipmentSlot slot = m_40402_();
    // When the slot is already filled, this stub fails, where Minecraft swaps: the worn piece goes
    // to the hand unless it carries Curse of Binding.
    if (!player.m_6844_(slot).m_41619_()) {
      return InteractionResultHolder.m_19100_(held);
    }
    player.m_8061_(slot, held.m_41777_());
    if (!player.m_150110_().f_35937_) {
      held.m_41764_(0);
    }
    return InteractionResultHolder.m_19092_(held, level.f_46443_);
  }

  @Override
  public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
    if (slot != m_40402_()) {
      return super.m_7167_(slot);
    }
    if (modifiers == null) {
      UUID id = f_265916_.modifierId;
      ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
      b.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense,
          AttributeModifier.Operation.ADDITION));
      b.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness,
          AttributeModifier.Operation.ADDITION));
      if (knockbackResistance > 0) {
        b.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance",
            knockbackResistance, AttributeModifier.Operation.ADDITION));
      }
      modifiers = b.build();
    }
    return modifiers;
  }

  /** The four armour pieces and the slot each is worn in. */
  public enum Type {
    HELMET(EquipmentSlot.HEAD, "helmet"),
    CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
    LEGGINGS(EquipmentSlot.LEGS, "leggings"),
    BOOTS(EquipmentSlot.FEET, "boots");

    private final EquipmentSlot slot;
    private final String name;
    final UUID modifierId;

    Type(EquipmentSlot slot, String name) {
      this.slot = slot;
      this.name = name;
      // Modifier ids here are name-based UUIDs built from the piece name, not Minecraft's fixed
      // per-type UUIDs, so they never equal the game's ids.
      this.modifierId = UUID.nameUUIDFromBytes(("armor." + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public EquipmentSlot m_266308_() {
      return slot;
    }

  }
}
