// Stand-in for Minecraft's Slime: only what solnevo calls, not the real game.
package net.minecraft.world.entity.monster;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A cube mob whose size (1, 2, 4, ...) sets its box, health, speed and damage. */
public class Slime extends Mob implements Enemy {
  private static final EntityDataAccessor<Integer> ID_SIZE =
      SynchedEntityData.m_135353_(Slime.class, EntityDataSerializers.f_135028_);

  public Slime(EntityType<? extends Slime> type, Level level) {
    super(type, level);
  }

  @Override
  protected void m_8097_() {
    super.m_8097_();
    f_19804_.m_135372_(ID_SIZE, 1);
  }

  public void m_7839_(int size, boolean resetHealth) {
    int s = Math.max(1, Math.min(size, 127));
    f_19804_.m_135381_(ID_SIZE, s);
    // Unlike the game, the position is not reapplied before the box is resized.
    m_6210_();
    m_21051_(Attributes.f_22276_).m_22100_(s * s);
    m_21051_(Attributes.f_22279_).m_22100_(0.2F + 0.1F * s);
    m_21051_(Attributes.f_22281_).m_22100_(s);
    if (resetHealth) m_21153_(m_21233_());
    this.f_21364_ = s;
  }

  public int m_33632_() {
    return f_19804_.m_135370_(ID_SIZE);
  }

  @Override
  public float m_20205_() {
    return super.m_20205_() * 0.255F * m_33632_();
  }

  @Override
  public float m_20206_() {
    return super.m_20206_() * 0.255F * m_33632_();
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
    super.m_7380_(tag);
    // Only the size is saved in this stub; the game's slime also saves its wasOnGround flag.
    tag.m_128405_("Size", m_33632_() - 1);
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
    m_7839_(tag.m_128451_("Size") + 1, false);
    super.m_7378_(tag);
  }
}
