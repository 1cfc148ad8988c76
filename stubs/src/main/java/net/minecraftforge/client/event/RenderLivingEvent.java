// Stand-in for Forge's RenderLivingEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted around drawing a living entity. */
public abstract class RenderLivingEvent<T extends LivingEntity, M extends EntityModel<T>> extends Event {
  private final LivingEntity entity;
  private final LivingEntityRenderer<T, M> renderer;
  private final PoseStack poseStack;

  protected RenderLivingEvent(LivingEntity entity, LivingEntityRenderer<T, M> renderer, PoseStack poseStack) {
    this.entity = entity;
    this.renderer = renderer;
    this.poseStack = poseStack;
  }

  /**
   * This returns LivingEntity, where Forge's getEntity returns the type parameter T. The stub also
   * lacks the buffer source, packed light and partial tick.
   */
  public LivingEntity getEntity() {
    return entity;
  }

  public LivingEntityRenderer<T, M> getRenderer() {
    return renderer;
  }

  public PoseStack getPoseStack() {
    return poseStack;
  }

  /** Before drawing; cancel to skip. */
  @Cancelable
  public static class Pre<T extends LivingEntity, M extends EntityModel<T>> extends RenderLivingEvent<T, M> {
    public Pre(LivingEntity entity, LivingEntityRenderer<T, M> renderer, PoseStack poseStack) {
      super(entity, renderer, poseStack);
    }
  }

  /** After drawing. */
  public static class Post<T extends LivingEntity, M extends EntityModel<T>> extends RenderLivingEvent<T, M> {
    public Post(LivingEntity entity, LivingEntityRenderer<T, M> renderer, PoseStack poseStack) {
      super(entity, renderer, poseStack);
    }
  }
}
