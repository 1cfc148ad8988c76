// Stand-in for Botania's PixieRenderer: only what solnevo calls, not the real library.
package vazkii.botania.client.render.entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import vazkii.botania.common.entity.PixieEntity;

/** Renders pixies. */
public class PixieRenderer extends EntityRenderer<PixieEntity> {
  private static final ResourceLocation TEXTURE = new ResourceLocation("botania", "textures/model/pixie.png");

  public PixieRenderer(EntityRendererProvider.Context ctx) {
    super(ctx);
  }

  @Override
  public ResourceLocation m_5478_(PixieEntity entity) {
    return TEXTURE;
  }
}
