// Stand-in for Minecraft's LivingEntityRenderer: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/** A model plus layers, posted through RenderLivingEvent Pre/Post. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
    implements RenderLayerParent<T, M> {
  protected M f_115290_;
  protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

  public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
    super(context);
    this.f_115290_ = model;
    this.f_114477_ = shadowRadius;
  }

  public final boolean m_115326_(RenderLayer<T, M> layer) {
    return f_115291_.add(layer);
  }

  public final boolean addLayer(RenderLayer<T, M> layer) {
    return m_115326_(layer);
  }

  public List<RenderLayer<T, M>> layers() {
    return f_115291_;
  }

  @Override
  public M m_7200_() {
    return f_115290_;
  }

  @Override
  public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
      int packedLight) {
    if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, pose))) {
      return;
    }
    pose.m_85836_();
    float age = entity.f_19797_ + partialTick;
    // Model space: y points down, from 1.5 blocks above the feet.
    pose.m_85841_(-1f, -1f, 1f);
    pose.m_252880_(0f, -1.5f, 0f);
    // Limb swing, head yaw and pitch are always zero and the body is not turned; Minecraft derives
    // them from the entity.
    f_115290_.m_6839_(entity, 0f, 0f, partialTick);
    f_115290_.m_6973_(entity, 0f, 0f, age, 0f, 0f);
    VertexConsumer vc = buffers.m_6299_(f_115290_.m_103119_(m_5478_(entity)));
    // Always the no-overlay value; Minecraft packs the hurt and white-flash overlay here.
    f_115290_.m_7695_(pose, vc, packedLight, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
    for (RenderLayer<T, M> layer : f_115291_) {
      layer.m_6494_(pose, buffers, packedLight, entity, 0f, 0f, partialTick, age, 0f, 0f);
    }
    pose.m_85849_();
    super.m_7392_(entity, yaw, partialTick, pose, buffers, packedLight);
    MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, pose));
  }

  protected boolean m_5933_(T entity) {
    // Always false here; Minecraft's is true while the entity is fully frozen.
    return false;
  }

  protected float m_6441_(T entity) {
    return 90f;
  }
}
