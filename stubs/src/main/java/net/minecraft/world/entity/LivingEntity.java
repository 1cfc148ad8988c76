// Stand-in for Minecraft's LivingEntity: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * An entity with health, attributes, effects and equipment. Damage goes through
 * {@link #m_6469_}: LivingAttackEvent, armor/resistance/absorption with LivingHurtEvent and
 * LivingDamageEvent, then death (LivingDeathEvent, drops with LivingDropsEvent) when health hits 0.
 */
public abstract class LivingEntity extends Entity {
  private static final EntityDataAccessor<Float> DATA_HEALTH_ID =
      SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

  private final AttributeMap attributes;
  private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
  private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
  private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
  private float absorptionAmount;
  protected boolean f_20890_;
  protected float f_20898_;
  private LivingEntity lastHurtByMob;
  private LivingEntity lastHurtMob;
  protected ItemStack f_20935_ = ItemStack.f_41583_;
  protected int f_20936_;
  private InteractionHand usedHand = InteractionHand.MAIN_HAND;
  private List<ItemEntity> capturedDrops;

  public int f_20916_;
  public int f_20917_;
  public int f_20919_;
  public float f_20883_;
  public float f_20884_;
  public float f_20885_;
  public float f_20886_;
  public boolean f_20911_;
  public InteractionHand f_20912_;
  public int f_20913_;
  protected int f_20922_;

  protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
    super(type, level);
    this.attributes = new AttributeMap(DefaultAttributes.forType(type));
    m_21153_(m_21233_());
    f_20885_ = m_146908_();
  }

  @Override
  protected void m_8097_() {
    f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F);
  }

  /** Max health, knockback resistance, movement speed, armor, toughness. */
  public static AttributeSupplier.Builder m_21183_() {
    return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
        .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
  }

  // ---- attributes ----

  public AttributeMap m_21204_() {
    return attributes;
  }

  public AttributeInstance m_21051_(Attribute attribute) {
    return attributes.m_22146_(attribute);
  }

  public double m_21133_(Attribute attribute) {
    return attributes.m_22181_(attribute);
  }

  public int m_21230_() {
    return (int) Math.floor(m_21133_(Attributes.f_22284_));
  }

  public MobType m_6336_() {
    return MobType.f_21640_;
  }

  public float m_6134_() {
    // Always 1 in this stub; the game returns 0.5 for babies.
    return 1.0F;
  }

  // ---- health ----

  public float m_21223_() {
    return f_19804_.m_135370_(DATA_HEALTH_ID);
  }

  public void m_21153_(float health) {
    f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, m_21233_())));
  }

  public final float m_21233_() {
    return (float) m_21133_(Attributes.f_22276_);
  }

  public void m_5634_(float amount) {
    float h = m_21223_();
    if (h > 0.0F) m_21153_(h + amount);
  }

  public boolean m_21224_() {
    return m_21223_() <= 0.0F;
  }

  @Override
  public boolean m_6084_() {
    return !m_213877_() && m_21223_() > 0.0F;
  }

  public float m_6103_() {
    return absorptionAmount;
  }

  public void m_7911_(float amount) {
    absorptionAmount = Math.max(0.0F, amount);
  }

  public void m_6703_(LivingEntity mob) {
    lastHurtByMob = mob;
  }

  public void m_21335_(Entity target) {
    if (target instanceof LivingEntity l) lastHurtMob = l;
  }

  // ---- damage ----

  @Override
  public boolean m_6469_(DamageSource source, float amount) {
    // Unlike the game's hurt, this has no shield blocking, no damage tag that skips the hit
    // cooldown, no waking of a sleeper and no hurt or death sound.
    if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
    if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
    if (source.m_269533_(DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) return false;
    boolean full = true;
    if (f_19802_ > 10) {
      if (amount <= f_20898_) return false;
      m_6475_(source, amount - f_20898_);
      f_20898_ = amount;
      full = false;
    } else {
      f_20898_ = amount;
      f_19802_ = 20;
      m_6475_(source, amount);
      f_20917_ = 10;
      f_20916_ = f_20917_;
    }
    Entity attacker = source.m_7639_();
    if (attacker instanceof LivingEntity living) m_6703_(living);
    if (full) {
      f_19864_ = true;
      Entity direct = source.m_7640_();
      if (direct != null && !source.m_269533_(DamageTypeTags.f_268745_)) {
        double dx = direct.m_20185_() - m_20185_();
        double dz = direct.m_20189_() - m_20189_();
        if (dx * dx + dz * dz < 1.0E-4) {
          dx = (Math.random() - Math.random()) * 0.01;
          dz = (Math.random() - Math.random()) * 0.01;
        }
        m_147240_(0.4, dx, dz);
      }
    }
    if (m_21224_()) m_6667_(source);
    return true;
  }

  /**
   * Applies a hit: LivingHurtEvent, armor (worn down first, unless the hit bypasses it),
   * resistance, absorption, LivingDamageEvent, health.
   */
  protected void m_6475_(DamageSource source, float amount) {
    LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
    if (MinecraftForge.EVENT_BUS.post(hurt)) return;
    amount = hurt.getAmount();
    if (amount <= 0.0F) return;
    if (!source.m_269533_(DamageTypeTags.f_268490_)) {
      hurtArmor(source, amount);
      amount = CombatRules.m_19272_(amount, (float) m_21230_(), (float) m_21133_(Attributes.f_22285_));
    }
    // Resistance is the only reduction after armor here; the game also applies protection
    // enchantments unless the hit bypasses them.
    MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
    if (resistance != null && !source.m_269533_(DamageTypeTags.f_268738_)) {
      amount = Math.max(amount * (1.0F - 0.2F * (resistance.m_19564_() + 1)), 0.0F);
    }
    float absorbed = Math.min(absorptionAmount, amount);
    m_7911_(absorptionAmount - absorbed);
    amount -= absorbed;
    LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
    if (MinecraftForge.EVENT_BUS.post(damage)) return;
    amount = damage.getAmount();
    if (amount != 0.0F) m_21153_(m_21223_() - amount);
  }

  /** Wears the armour a hit lands on; only a player's armour wears (see Player). */
  protected void hurtArmor(DamageSource source, float amount) {
  }

  /** Death: LivingDeathEvent (cancel keeps it alive), then drops on the server. */
  public void m_6667_(DamageSource source) {
    if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
    if (m_213877_() || f_20890_) return;
    f_20890_ = true;
    // The game also awards the killer's kill score and calls killedEntity; this stub only records
    // the victim as the killer's last hurt target.
    Entity killer = source.m_7639_();
    if (killer instanceof LivingEntity l) l.m_21335_(this);
    if (!m_9236_().f_46443_) {
      m_6668_(source);
      m_9236_().m_7605_(this, (byte) 3);
    }
  }

  /**
   * Collects the death drops, posts LivingDropsEvent (with the killer's Looting level) and adds
   * the remaining drops to the level.
   */
  protected void m_6668_(DamageSource source) {
    capturedDrops = new ArrayList<>();
    // Looting is read directly from the main-hand enchantment, with no Forge looting event as in
    // the game.
    int looting = source.m_7639_() instanceof LivingEntity killer
        ? net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(
            net.minecraft.world.item.enchantment.Enchantments.f_44982_, killer.m_21205_()) : 0;
    // Unlike the game, recentlyHit means a player is the killer, not that a player hit within the
    // recent-hit timer; no loot-table or experience drops are made.
    m_7472_(source, looting, source.m_7639_() instanceof net.minecraft.world.entity.player.Player);
    List<ItemEntity> drops = capturedDrops;
    capturedDrops = null;
    LivingDropsEvent event = new LivingDropsEvent(this, source, drops, looting,
        source.m_7639_() instanceof net.minecraft.world.entity.player.Player);
    if (!MinecraftForge.EVENT_BUS.post(event)) {
      for (ItemEntity item : event.getDrops()) m_9236_().m_7967_(item);
    }
  }

  /** Extra drops of this kind of entity (equipment for mobs). */
  protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
  }

  /** Drops a stack at the entity (collected while death drops are being gathered). */
  public ItemEntity m_19983_(ItemStack stack) {
    if (stack.m_41619_() || m_9236_().f_46443_) return null;
    ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
    item.m_32060_();
    if (capturedDrops != null) capturedDrops.add(item);
    else m_9236_().m_7967_(item);
    return item;
  }

  /** Counts up the death animation and removes the entity after 20 ticks. */
  protected void m_6153_() {
    f_20919_++;
    if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
      m_9236_().m_7605_(this, (byte) 60);
      m_142687_(RemovalReason.KILLED);
    }
  }

  @Override
  protected void m_6088_() {
    m_6469_(m_269291_().fellOutOfWorld(), 4.0F);
  }

  @Override
  public boolean m_142535_(float distance, float multiplier, DamageSource source) {
    // Jump Boost does not lower the damage here and no LivingFallEvent is posted, unlike the game.
    int dmg = (int) Math.ceil((distance - 3.0F) * multiplier);
    if (dmg <= 0) return false;
    m_6469_(source, dmg);
    return true;
  }

  /** Pushes away from the direction (x, z) by strength, less by knockback resistance; hops if grounded. */
  public void m_147240_(double strength, double x, double z) {
    strength *= 1.0 - m_21133_(Attributes.f_22278_);
    double len = Math.sqrt(x * x + z * z);
    if (strength <= 0.0 || len < 1.0E-7) return;
    Vec3 v = m_20184_();
    // Unlike the game, the current speed is not halved first, the upward push is max(y,
    // strength/2) rather than min(0.4, y/2 + strength), and no LivingKnockBackEvent is posted.
    m_20334_(v.f_82479_ - x / len * strength, m_20096_() ? Math.max(v.f_82480_, strength / 2.0) : v.f_82480_,
        v.f_82481_ - z / len * strength);
  }

  @Override
  public boolean m_6087_() {
    return !m_213877_();
  }

  // ---- effects ----

  public boolean m_7301_(MobEffectInstance effect) {
    // Every effect applies here; the game refuses some for undead mobs and posts
    // MobEffectEvent.Applicable.
    return true;
  }

  public boolean m_7292_(MobEffectInstance effect) {
    return m_147207_(effect, null);
  }

  public boolean m_147207_(MobEffectInstance effect, Entity source) {
    if (!m_7301_(effect)) return false;
    MobEffectInstance old = activeEffects.get(effect.m_19544_());
    if (old == null) {
      activeEffects.put(effect.m_19544_(), effect);
      if (!m_9236_().f_46443_) effect.m_19544_().m_6385_(this, attributes, effect.m_19564_());
      return true;
    }
    int oldAmp = old.m_19564_();
    if (old.m_19558_(effect)) {
      if (!m_9236_().f_46443_) {
        old.m_19544_().m_6386_(this, attributes, oldAmp);
        old.m_19544_().m_6385_(this, attributes, old.m_19564_());
      }
      return true;
    }
    return false;
  }

  public boolean m_21023_(MobEffect effect) {
    return activeEffects.containsKey(effect);
  }

  public MobEffectInstance m_21124_(MobEffect effect) {
    return activeEffects.get(effect);
  }

  public Collection<MobEffectInstance> m_21220_() {
    return activeEffects.values();
  }

  public Map<MobEffect, MobEffectInstance> m_21221_() {
    return activeEffects;
  }

  public MobEffectInstance m_6234_(MobEffect effect) {
    return activeEffects.remove(effect);
  }

  public boolean m_21195_(MobEffect effect) {
    MobEffectInstance inst = m_6234_(effect);
    if (inst == null) return false;
    effect.m_6386_(this, attributes, inst.m_19564_());
    return true;
  }

  public boolean m_21219_() {
    if (m_9236_().f_46443_ || activeEffects.isEmpty()) return false;
    for (MobEffect e : new ArrayList<>(activeEffects.keySet())) m_21195_(e);
    return true;
  }

  /** Runs every active effect for one tick and drops the ones that ran out. */
  protected void m_21217_() {
    for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
      MobEffectInstance inst = activeEffects.get(effect);
      if (inst == null) continue;
      if (!inst.m_19552_(this, () -> { }) && !m_9236_().f_46443_) {
        activeEffects.remove(effect);
        effect.m_6386_(this, attributes, inst.m_19564_());
      }
    }
  }

  // ---- equipment ----

  public ItemStack m_6844_(EquipmentSlot slot) {
    return equipment.getOrDefault(slot, ItemStack.f_41583_);
  }

  public void m_8061_(EquipmentSlot slot, ItemStack stack) {
    // The game leaves this abstract for subclasses; here every living entity keeps its own slot
    // map.
    equipment.put(slot, stack);
  }

  public ItemStack m_21120_(InteractionHand hand) {
    return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
  }

  public void m_21008_(InteractionHand hand, ItemStack stack) {
    m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
  }

  public ItemStack m_21205_() {
    return m_6844_(EquipmentSlot.MAINHAND);
  }

  public ItemStack m_21206_() {
    return m_6844_(EquipmentSlot.OFFHAND);
  }

  /** Notifies that the item in a slot broke (effects only). */
  public void m_21166_(EquipmentSlot slot) {
    m_9236_().m_7605_(this, (byte) (47 + slot.ordinal()));
  }

  public void m_21190_(InteractionHand hand) {
    m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
  }

  /** Swaps the attribute modifiers of equipment that changed since the last tick. */
  private void detectEquipmentChanges() {
    for (EquipmentSlot slot : EquipmentSlot.values()) {
      ItemStack now = m_6844_(slot);
      ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
      // The game also posts LivingEquipmentChangeEvent and sends the new equipment to clients;
      // this stub does neither.
      if (!ItemStack.m_150942_(now, before)) {
        if (!before.m_41619_()) attributes.m_22161_(before.m_41638_(slot));
        if (!now.m_41619_()) attributes.m_22178_(now.m_41638_(slot));
        lastEquipment.put(slot, now.m_41777_());
        if (m_21223_() > m_21233_()) m_21153_(m_21233_());
      }
    }
  }

  public void m_6674_(InteractionHand hand) {
    f_20911_ = true;
    f_20913_ = 0;
    f_20912_ = hand;
  }

  // ---- using items ----

  public boolean m_6117_() {
    return !f_20935_.m_41619_();
  }

  public ItemStack m_21211_() {
    return f_20935_;
  }

  public int m_21252_() {
    return m_6117_() ? f_20935_.m_41779_() - f_20936_ : 0;
  }

  public void m_6672_(InteractionHand hand) {
    ItemStack stack = m_21120_(hand);
    // No LivingEntityUseItemEvent is posted at start, tick or finish here, unlike Forge, so no
    // handler can change the use duration.
    if (stack.m_41619_() || m_6117_()) return;
    f_20935_ = stack;
    f_20936_ = stack.m_41779_();
    usedHand = hand;
  }

  public void m_5810_() {
    f_20935_ = ItemStack.f_41583_;
    f_20936_ = 0;
  }

  public void m_21253_() {
    if (!f_20935_.m_41619_()) f_20935_.m_41674_(m_9236_(), this, f_20936_);
    m_5810_();
  }

  public boolean m_21254_() {
    return m_6117_() && f_20935_.m_41780_() == UseAnim.BLOCK && m_21252_() >= 5;
  }

  private void updateUsingItem() {
    if (!m_6117_()) return;
    // The same kind of item still in the hand keeps the use going (a client's copy of the stack
    // may be replaced by a newer one from the server); anything else stops it.
    ItemStack inHand = m_21120_(usedHand);
    if (!ItemStack.m_41656_(inHand, f_20935_)) {
      m_5810_();
      return;
    }
    f_20935_ = inHand;
    f_20935_.m_41731_(m_9236_(), this, f_20936_);
    if (--f_20936_ <= 0 && !m_9236_().f_46443_) {
      ItemStack result = f_20935_.m_41671_(m_9236_(), this);
      if (result != f_20935_) m_21008_(usedHand, result);
      m_5810_();
    }
  }

  // ---- ticking ----

  @Override
  public void m_6075_() {
    super.m_6075_();
    f_20884_ = f_20883_;
    f_20886_ = f_20885_;
    if (f_20916_ > 0) f_20916_--;
    if (m_21224_()) m_6153_();
    m_21217_();
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    if (m_213877_()) return;
    updateUsingItem();
    if (!m_9236_().f_46443_) detectEquipmentChanges();
    f_20922_++;
    if (f_20911_ && ++f_20913_ >= 6) {
      f_20911_ = false;
      f_20913_ = 0;
    }
    m_8107_();
  }

  /** True where this side runs the entity's movement (the server for mobs). */
  protected boolean ownsMovement() {
    return !m_9236_().f_46443_;
  }

  /** AI (server) and movement by velocity with gravity and drag. */
  public void m_8107_() {
    if (!ownsMovement() || m_21224_()) return;
    m_6140_();
    m_7023_(Vec3.f_82478_);
  }

  /** Server-side decision making; mobs plug their AI in here. */
  protected void m_6140_() {
  }

  /** Moves by velocity; then falls a little faster and slows down (quickly on the ground). */
  public void m_7023_(Vec3 input) {
    m_6478_(MoverType.SELF, m_20184_());
    Vec3 v = m_20184_();
    double slow = m_20096_() ? 0.5 : 0.9;
    // These factors are fixed here, unlike the game's block friction, gravity of 0.08 and vertical
    // drag of 0.98.
    m_20334_(v.f_82479_ * slow, v.f_82480_ * 0.95 - (m_20068_() ? 0.0 : 0.06), v.f_82481_ * slow);
  }

  @Override
  public void m_5616_(float yHeadRot) {
    f_20885_ = yHeadRot;
  }

  @Override
  public void m_5618_(float yBodyRot) {
    f_20883_ = yBodyRot;
  }

  @Override
  public float m_6080_() {
    return f_20885_;
  }

  // ---- saving ----

  @Override
  protected void m_7380_(CompoundTag tag) {
    tag.m_128350_("Health", m_21223_());
    tag.m_128350_("AbsorptionAmount", absorptionAmount);
    // Attribute values are not saved here, unlike the game's Attributes list.
    tag.m_128405_("DeathTime", f_20919_);
    if (!activeEffects.isEmpty()) {
      ListTag list = new ListTag();
      for (MobEffectInstance inst : activeEffects.values()) list.add(inst.m_19555_(new CompoundTag()));
      tag.m_128365_("ActiveEffects", list);
    }
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    absorptionAmount = tag.m_128457_("AbsorptionAmount");
    if (tag.m_128441_("ActiveEffects")) {
      for (Tag t : tag.m_128437_("ActiveEffects", 10)) {
        MobEffectInstance inst = MobEffectInstance.m_19560_((CompoundTag) t);
        if (inst != null) activeEffects.put(inst.m_19544_(), inst);
      }
    }
    if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    f_20919_ = tag.m_128451_("DeathTime");
  }
}
