// Stand-in for Minecraft's Camera: only what solnevo calls, not the real game.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Camera position and orientation (yaw/pitch in degrees). */
public class Camera {
  private Vec3 position = Vec3.f_82478_;
  private float yRot;
  private float xRot;
  private final Quaternionf rotation = new Quaternionf();

  /** Places the camera at an eye position, looking along its view. */
  public void setup(Vec3 eye, float yRot, float xRot) {
    // No third-person offset: the camera always sits at the eye, unlike the game's setup.
    this.position = eye;
    m_90572_(yRot, xRot);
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
}
