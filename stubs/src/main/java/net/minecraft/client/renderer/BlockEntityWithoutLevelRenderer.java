// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer: only what solnevo calls, not the real game.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Custom item renderer base. */
public class BlockEntityWithoutLevelRenderer {
  private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
  private final EntityModelSet entityModelSet;

  public BlockEntityWithoutLevelRenderer(
      BlockEntityRenderDispatcher blockEntityRenderDispatcher,
      EntityModelSet entityModelSet) {
    this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
    this.entityModelSet = entityModelSet;
  }

  /**
   * Draws nothing; Minecraft's version renders built-in items such as chests, banners, shields and
   * tridents.
   */
  public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers,
      int light, int overlay) {
  }
}
