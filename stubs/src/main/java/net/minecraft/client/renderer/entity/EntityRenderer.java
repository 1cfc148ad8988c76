// Stand-in for Minecraft's EntityRenderer: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity. */
public abstract class EntityRenderer<T extends Entity> {
  protected final EntityRenderDispatcher f_114476_;
  protected float f_114477_;

  protected EntityRenderer(EntityRendererProvider.Context context) {
    this.f_114476_ = context.m_174022_();
  }

  /** Inside the view volume. */
  public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
    // Only the frustum is asked here, and a null one passes; Minecraft first checks the entity's
    // render distance from the camera.
    return frustum == null || frustum.m_113029_(entity.m_20191_());
  }

  /** render: the base draws nothing (no name tags without a window). */
  public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
      int packedLight) {
  }

  public abstract ResourceLocation m_5478_(T entity);
}
