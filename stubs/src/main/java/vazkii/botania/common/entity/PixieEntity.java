// Stand-in for Botania's PixieEntity: only what solnevo calls, not the real library.
package vazkii.botania.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A pixie: flies straight at its target and, on touching it, hurts it for its damage and vanishes.
 * It also vanishes after 200 ticks or when the target is gone.
 */
public class PixieEntity extends Mob {
  private static final int LIFETIME = 200;
  private static final double SPEED = 0.3;

  @Nullable
  private LivingEntity summoner;
  private int type;
  private float damage;

  public PixieEntity(EntityType<? extends PixieEntity> type, Level level) {
    super(type, level);
    m_20242_(true);
  }

  public void setProps(LivingEntity target, LivingEntity summoner, int type, float damage) {
    m_6710_(target);
    this.summoner = summoner;
    this.type = type;
    this.damage = damage;
  }

  @Override
  protected void m_8024_() {
    super.m_8024_();
    LivingEntity target = m_5448_();
    if (target == null || !target.m_6084_() || f_19797_ > LIFETIME) {
      m_146870_();
      return;
    }
    Vec3 to = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0).m_82546_(m_20182_());
    if (to.m_82553_() < 1.0) {
      target.m_6469_(m_269291_().m_269333_(summoner == null ? this : summoner), damage);
      m_146870_();
      return;
    }
    m_20256_(to.m_82541_().m_82490_(SPEED));
  }

  @Override
  public void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    type = tag.m_128451_("type");
    damage = tag.m_128457_("damage");
  }

  @Override
  public void m_7380_(CompoundTag tag) {
    super.m_7380_(tag);
    tag.m_128405_("type", type);
    tag.m_128350_("damage", damage);
  }
}
