// Stand-in for Minecraft's Player: only what solnevo calls, not the real game.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * A player: inventory-backed equipment, abilities, item cooldowns, food, attack strength and
 * melee attacks (AttackEntityEvent, CriticalHitEvent). Each tick is wrapped in
 * TickEvent.PlayerTickEvent START/END. Movement is the client's business (see LocalPlayer).
 */
public abstract class Player extends LivingEntity {
  private final Inventory inventory = new Inventory(this);
  private final Abilities abilities = new Abilities();
  private final ItemCooldowns cooldowns = new ItemCooldowns();
  private final FoodData foodData = new FoodData();
  private final GameProfile gameProfile;
  private final List<Component> messages = new ArrayList<>();
  public AbstractContainerMenu f_36096_;

  public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
    super(EntityType.f_20532_, level);
    this.gameProfile = profile;
    if (profile != null && profile.getId() != null) this.uuid = profile.getId();
    m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
  }

  /** Living attributes plus attack damage 1, speed 0.1, attack speed and luck. */
  public static AttributeSupplier.Builder m_36340_() {
    return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
        .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
  }

  // ---- parts ----

  public Inventory m_150109_() {
    return inventory;
  }

  public Inventory getInventory() {
    return m_150109_();
  }

  public Abilities m_150110_() {
    return abilities;
  }

  public ItemCooldowns m_36335_() {
    return cooldowns;
  }

  public FoodData m_36324_() {
    return foodData;
  }

  public GameProfile m_36316_() {
    return gameProfile;
  }

  @Override
  public Component m_7755_() {
    return m_7770_() != null ? m_7770_() : Component.m_237113_(gameProfile == null ? "Player" : gameProfile.getName());
  }

  public float m_36336_() {
    return (float) m_21133_(Attributes.f_22286_);
  }

  /**
   * Always false in this stub, whereas Minecraft's players report creative from their game mode.
   */
  public boolean m_7500_() {
    return false;
  }

  @Override
  public boolean m_5833_() {
    // Always false here, whereas Minecraft's players take spectator from their game mode.
    return false;
  }

  public boolean m_36325_() {
    return m_21223_() > 0.0F && m_21223_() < m_21233_();
  }

  @Override
  public SoundSource m_5720_() {
    return SoundSource.PLAYERS;
  }

  /** Shows a message in chat (or above the hotbar); the stand-in keeps what a player was shown. */
  public void m_5661_(Component message, boolean actionBar) {
    messages.add(message);
  }

  public void displayClientMessage(Component message, boolean actionBar) {
    m_5661_(message, actionBar);
  }

  public List<Component> receivedMessages() {
    return messages;
  }

  // ---- equipment from the inventory ----

  @Override
  public ItemStack m_6844_(EquipmentSlot slot) {
    return switch (slot) {
      case MAINHAND -> inventory.m_36056_();
      case OFFHAND -> inventory.f_35976_.get(0);
      default -> inventory.f_35975_.get(slot.m_20749_());
    };
  }

  @Override
  public void m_8061_(EquipmentSlot slot, ItemStack stack) {
    switch (slot) {
      case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
      case OFFHAND -> inventory.f_35976_.set(0, stack);
      default -> inventory.f_35975_.set(slot.m_20749_(), stack);
    }
  }

  /** Each worn armour piece wears by a quarter of the hit, at least 1, through its damage hook. */
  @Override
  protected void hurtArmor(DamageSource source, float amount) {
    // Minecraft wears nothing for a hit of zero or less and spares fire-resistant pieces from fire
    // damage; this stub always wears each armour piece by at least 1.
    int wear = Math.max(1, (int) (amount / 4.0F));
    for (EquipmentSlot slot : EquipmentSlot.values()) {
      ItemStack piece = m_6844_(slot);
      if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && piece.m_41720_() instanceof ArmorItem) {
        piece.m_41622_(wear, this, p -> p.m_21166_(slot));
      }
    }
  }

  /** Adds a stack to the inventory, dropping what does not fit. */
  public boolean m_36356_(ItemStack stack) {
    return inventory.m_36054_(stack);
  }

  /** Throws a stack in front of the player. */
  public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
    if (stack.m_41619_()) return null;
    ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
    item.m_32010_(40);
    if (traceItem) item.m_32052_(m_20148_());
    Vec3 look = m_20154_().m_82490_(0.3);
    item.m_20334_(look.f_82479_, look.f_82480_ + 0.1, look.f_82481_);
    if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
    return item;
  }

  public ItemEntity drop(ItemStack stack, boolean traceItem) {
    return m_36176_(stack, traceItem);
  }

  // ---- combat ----

  public float m_36333_() {
    return (float) (1.0 / m_21133_(Attributes.f_22283_) * 20.0);
  }

  public float m_36403_(float partial) {
    return Math.max(0.0F, Math.min(1.0F, (f_20922_ + partial) / m_36333_()));
  }

  public void m_36334_() {
    f_20922_ = 0;
  }

  /** Puts a raised shield on cooldown. */
  public void m_36384_(boolean becauseOfAxe) {
    // The axe flag is ignored and a raised shield is always disabled, whereas Minecraft disables
    // it only by chance, with better odds when the blow came from an axe.
    if (m_21254_()) {
      cooldowns.m_41524_(m_21211_().m_41720_(), 100);
      m_5810_();
      m_9236_().m_7605_(this, (byte) 30);
    }
  }

  /** A melee hit on the target with the held item. */
  public void m_5706_(Entity target) {
    if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
    if (!target.m_6097_()) return;
    float damage = (float) m_21133_(Attributes.f_22281_);
    float bonus = EnchantmentHelper.m_44833_(m_21205_(),
        target instanceof LivingEntity l ? l.m_6336_() : MobType.f_21640_);
    // A blow struck before the swing has recharged does proportionally less.
    float charge = m_36403_(0.5F);
    // Damage falls linearly with charge here; Minecraft scales base damage by 0.2 + 0.8 × charge²,
    // so a half-charged hit keeps 0.5 of it here but 0.4 there.
    damage *= charge;
    bonus *= charge;
    m_36334_();
    if (damage <= 0.0F && bonus <= 0.0F) return;
    // A fully charged blow while falling is a critical hit.
    boolean vanillaCrit = charge >= 1.0F && f_19789_ > 0.0F && !m_20096_() && target instanceof LivingEntity;
    // Minecraft's critical hit needs only a charge above 0.9, but it also rules out climbing,
    // water, blindness, riding and sprinting, none of which this stub checks.
    CriticalHitEvent crit = new CriticalHitEvent(this, target, 1.5F, vanillaCrit);
    MinecraftForge.EVENT_BUS.post(crit);
    boolean isCrit = crit.getResult() == Event.Result.ALLOW
        || crit.getResult() == Event.Result.DEFAULT && vanillaCrit;
    if (isCrit) damage *= crit.getDamageModifier();
    damage += bonus;
    if (target.m_6469_(m_269291_().m_269075_(this), damage)) {
      double kb = m_21204_().m_22171_(Attributes.f_22282_) ? m_21133_(Attributes.f_22282_) : 0.0;
      if (kb > 0 && target instanceof LivingEntity l) {
        l.m_147240_(kb * 0.5, Math.sin(m_146908_() * Math.PI / 180.0), -Math.cos(m_146908_() * Math.PI / 180.0));
      }
      ItemStack held = m_21205_();
      if (target instanceof LivingEntity l && !held.m_41619_()) held.m_41640_(l, this);
      m_21335_(target);
      foodData.m_38703_(0.1F);
    }
  }

  @Override
  public boolean m_6469_(DamageSource source, float amount) {
    if (abilities.f_35934_ && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
    return super.m_6469_(source, amount);
  }

  @Override
  public boolean m_6087_() {
    return !m_5833_() && super.m_6087_();
  }

  @Override
  public boolean m_6097_() {
    return !m_5833_();
  }

  /** A dead player stays in the level until respawned. */
  @Override
  protected void m_6153_() {
    f_20919_++;
  }

  @Override
  protected boolean ownsMovement() {
    return false;
  }

  // ---- ticking ----

  @Override
  public void m_8119_() {
    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
    super.m_8119_();
    if (!m_213877_()) {
      cooldowns.m_41518_();
      inventory.m_36068_();
      if (!m_9236_().f_46443_) foodData.tick();
      // the open menu closes once it is no longer valid, else mirrors its slots and data into the
      // client menu linked to it
      if (!m_9236_().f_46443_ && f_36096_ != null) {
        if (f_36096_.m_6875_(this)) f_36096_.m_38946_();
        else closeContainer();
      }
    }
    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
  }

  /** Closes the open menu. */
  public void closeContainer() {
    // Minecraft never leaves the menu null: closing returns the player to their inventory menu.
    f_36096_ = null;
  }

  // ---- saving ----

  @Override
  protected void m_7380_(CompoundTag tag) {
    super.m_7380_(tag);
    // Minecraft also saves food, abilities and experience alongside the inventory, which this stub
    // leaves out.
    ListTag items = new ListTag();
    for (int i = 0; i < inventory.m_6643_(); i++) {
      ItemStack s = inventory.m_8020_(i);
      if (!s.m_41619_()) {
        CompoundTag t = s.m_41739_(new CompoundTag());
        t.m_128405_("Slot", i);
        items.add(t);
      }
    }
    tag.m_128365_("Inventory", items);
    tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    inventory.m_6211_();
    for (Tag t : tag.m_128437_("Inventory", 10)) {
      CompoundTag c = (CompoundTag) t;
      inventory.m_6836_(c.m_128451_("Slot"), ItemStack.m_41712_(c));
    }
    inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
  }
}
