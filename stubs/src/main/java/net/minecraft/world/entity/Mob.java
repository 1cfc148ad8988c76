// Stand-in for Minecraft's Mob: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/** A living entity with AI: a target, a look control, persistence and equipment drop chances. */
public abstract class Mob extends LivingEntity {
  private final float[] handDropChances = new float[2];
  private final float[] armorDropChances = new float[4];
  private final LookControl lookControl;
  private LivingEntity target;
  private boolean persistenceRequired;
  private boolean noAi;
  public int f_21364_;

  protected Mob(EntityType<? extends Mob> type, Level level) {
    super(type, level);
    Arrays.fill(handDropChances, 0.085F);
    Arrays.fill(armorDropChances, 0.085F);
    this.lookControl = new LookControl(this);
  }

  /** Living attributes plus follow range and attack knockback. */
  public static AttributeSupplier.Builder m_21552_() {
    return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
  }

  public LivingEntity m_5448_() {
    return target;
  }

  public void m_6710_(LivingEntity target) {
    this.target = target;
  }

  public LookControl m_21563_() {
    return lookControl;
  }

  public void m_21530_() {
    persistenceRequired = true;
  }

  public void m_21557_(boolean noAi) {
    this.noAi = noAi;
  }

  public boolean m_6785_(double distanceSqr) {
    return true;
  }

  /** Sets up a freshly spawned mob; returns the group data to pass on to the next mob. */
  public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
      SpawnGroupData spawnData, CompoundTag tag) {
    // Returns the data untouched; the game also randomizes follow range and left-handedness here.
    return spawnData;
  }

  public void m_21409_(EquipmentSlot slot, float chance) {
    if (slot.m_20743_() == EquipmentSlot.Type.HAND) handDropChances[slot.m_20749_()] = chance;
    else armorDropChances[slot.m_20749_()] = chance;
  }

  protected float m_21519_(EquipmentSlot slot) {
    return slot.m_20743_() == EquipmentSlot.Type.HAND ? handDropChances[slot.m_20749_()]
        : armorDropChances[slot.m_20749_()];
  }

  /** Equipment drops: guaranteed above 1.0, otherwise by chance when a player made the kill. */
  @Override
  protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    for (EquipmentSlot slot : EquipmentSlot.values()) {
      ItemStack stack = m_6844_(slot);
      float chance = m_21519_(slot);
      boolean always = chance > 1.0F;
      // Unlike the game, Looting and the Curse of Vanishing are ignored, and dropped items keep
      // full durability.
      if (!stack.m_41619_() && (always || recentlyHit && f_19796_.m_188501_() < chance)) {
        m_19983_(stack);
        m_8061_(slot, ItemStack.f_41583_);
      }
    }
  }

  @Override
  protected void m_6140_() {
    if (noAi) return;
    m_8024_();
    lookControl.m_8128_();
  }

  /** Per-tick server logic of a concrete mob. */
  protected void m_8024_() {
  }

  @Override
  public void m_8107_() {
    if (noAi) {
      if (ownsMovement()) m_7023_(net.minecraft.world.phys.Vec3.f_82478_);
      return;
    }
    super.m_8107_();
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
    super.m_7380_(tag);
    // Equipment and drop chances are not saved here, unlike the game's HandItems, ArmorItems and
    // drop chance lists.
    tag.m_128379_("PersistenceRequired", persistenceRequired);
    if (noAi) tag.m_128379_("NoAI", true);
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    persistenceRequired = tag.m_128471_("PersistenceRequired");
    noAi = tag.m_128471_("NoAI");
  }
}
