// Stand-in for Botania's PixieRenderer: only what solnevo calls, not the real library.
package vazkii.botania.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import vazkii.botania.common.entity.PixieEntity;

/** Renders pixies: a small translucent body with the renderer's texture. */
public class PixieRenderer extends EntityRenderer<PixieEntity> {
  private static final ResourceLocation TEXTURE = new ResourceLocation("botania", "textures/model/pixie.png");
  /**
   * This stub draws one bare cube, where Botania's renderer uses a baked pixie model.
   */
  private final ModelPart body = new ModelPart(List.of(new ModelPart.Cube(-2, 0, -2, 2, 4, 2)), Map.of());

  public PixieRenderer(EntityRendererProvider.Context ctx) {
    super(ctx);
  }

  @Override
  public void m_7392_(PixieEntity entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
      int light) {
    body.m_104301_(pose, buffers.m_6299_(RenderType.m_110473_(m_5478_(entity))), light, OverlayTexture.f_118083_);
    super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
  }

  @Override
  public ResourceLocation m_5478_(PixieEntity entity) {
    return TEXTURE;
  }
}
