// Stand-in for Minecraft's LookControl: only what solnevo calls, not the real game.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns a mob's head toward a point, at most a given number of degrees per tick. */
public class LookControl {
  protected final Mob mob;
  protected float yMaxRotSpeed;
  protected float xMaxRotAngle;
  protected int lookAtCooldown;
  protected double wantedX;
  protected double wantedY;
  protected double wantedZ;

  public LookControl(Mob mob) {
    this.mob = mob;
  }

  public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
    // Always aims at the target's eye height; the game uses the box middle for non-living targets.
    m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
  }

  public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
    this.wantedX = x;
    this.wantedY = y;
    this.wantedZ = z;
    this.yMaxRotSpeed = yMaxRotSpeed;
    this.xMaxRotAngle = xMaxRotAngle;
    this.lookAtCooldown = 2;
  }

  /** Moves head yaw and pitch toward the wanted point. */
  public void m_8128_() {
    // Idle heads stay put here; the game turns them back toward the body's yaw.
    if (lookAtCooldown <= 0) return;
    lookAtCooldown--;
    double dx = wantedX - mob.m_20185_();
    double dy = wantedY - mob.m_20188_();
    double dz = wantedZ - mob.m_20189_();
    double horiz = Math.sqrt(dx * dx + dz * dz);
    float wantYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
    float wantPitch = (float) -Math.toDegrees(Math.atan2(dy, horiz));
    mob.m_5616_(rotateTowards(mob.m_6080_(), wantYaw, yMaxRotSpeed));
    mob.m_146926_(rotateTowards(mob.m_146909_(), wantPitch, xMaxRotAngle));
  }

  private static float rotateTowards(float from, float to, float max) {
    float diff = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
    diff = Math.max(-max, Math.min(max, diff));
    return from + diff;
  }
}
