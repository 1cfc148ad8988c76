// Stand-in for Minecraft's ArmorStand: only what solnevo calls, not the real game.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A stand that holds armor; it takes no effects. */
public class ArmorStand extends LivingEntity {
  public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
    super(type, level);
  }

  @Override
  public boolean m_7301_(net.minecraft.world.effect.MobEffectInstance effect) {
    return false;
  }
}
