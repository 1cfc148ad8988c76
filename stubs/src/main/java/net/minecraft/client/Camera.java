// Stand-in for Minecraft's Camera: only what solnevo calls, not the real game.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Camera position and orientation (yaw/pitch in degrees). */
public class Camera {
  private Vec3 position = Vec3.f_82478_;
  private float yRot;
  private float xRot;
  private final Quaternionf rotation = new Quaternionf();
  private Entity entity;

  /** Places the camera at an entity's eye, looking along its view. */
  public void setup(Entity entity, Vec3 eye, float yRot, float xRot) {
    this.entity = entity;
    this.position = eye;
    m_90572_(yRot, xRot);
  }

  public void m_90581_(Vec3 position) {
    this.position = position;
  }

  public void m_90572_(float yRot, float xRot) {
    this.yRot = yRot;
    this.xRot = xRot;
    rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0f);
  }

  public Vec3 m_90583_() {
    return position;
  }

  public Quaternionf m_253121_() {
    return rotation;
  }

  public float m_90590_() {
    return yRot;
  }

  public float m_90589_() {
    return xRot;
  }

  public Entity m_90592_() {
    return entity;
  }
}
