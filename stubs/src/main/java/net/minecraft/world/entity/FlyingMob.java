// Stand-in for Minecraft's FlyingMob: only what solnevo calls, not the real game.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A mob that flies: no gravity, air drag only, no fall damage. */
public abstract class FlyingMob extends Mob {
  protected FlyingMob(EntityType<? extends FlyingMob> type, Level level) {
    super(type, level);
  }

  @Override
  public void m_7023_(Vec3 input) {
    m_6478_(MoverType.SELF, m_20184_());
    m_20256_(m_20184_().m_82490_(0.91));
  }

  @Override
  public boolean m_142535_(float distance, float multiplier, net.minecraft.world.damagesource.DamageSource source) {
    return false;
  }
}
